package com.meldelio.manhajulhaqq;

/**
 * A video of the playlist. VidListFrag keeps a list of these but reads nothing from them; the
 * shown rows are CustomVideoItems.
 */
public class MyVideo {
}
