package com.meldelio.manhajulhaqq;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The YouTube Data API v3 playlistItems list call, for the first page and for a page by token.
 */
public interface ApiInterface {

    /**
     * Its request path with part "id,snippet" is FIRST in VidListFragTest, where the comma goes
     * out as %2C.
     */
    @GET("playlistItems")
    Call<ResponseBody> getYoutubePlaylistFeedR(@Query("part") String part,
            @Query("maxResults") String maxResults, @Query("playlistId") String playlistId,
            @Query("key") String key);

    /**
     * Same query with pageToken last, as in FIRST + "&pageToken=T2". Retrofit drops a null query
     * value, so a null token asks for the first page.
     */
    @GET("playlistItems")
    Call<ResponseBody> getYoutubePlaylistFeedRPage(@Query("part") String part,
            @Query("maxResults") String maxResults, @Query("playlistId") String playlistId,
            @Query("key") String key, @Query("pageToken") String pageToken);
}
