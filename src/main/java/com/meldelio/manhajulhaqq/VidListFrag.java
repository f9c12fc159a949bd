/*
 * Shows a paged list of playlist videos fetched from a remote feed with Retrofit and lets the user
 * open any entry in PlayerActivity. getVidList loads the first page and getVidListWithToken loads
 * the page named by a stored token. Both parse the JSON body into CustomVideoItem objects held in
 * the shared vidlist field, save the page tokens and their flags, and then call setAdapterNow.
 * setAdapterNow rebuilds the adapter and shows or hides the Previous and Next buttons in the list
 * footer. When a request fails, a retry image appears that reloads the first page.
 */
package com.meldelio.manhajulhaqq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VidListFrag extends Fragment {



    ListView list;

    VidListAdapter mAdapter;

    List<MyVideo> values ;
    View view;
    Button prevBtn, nextBtn;
    private ImageView retrypls;

    /**
     * Holds the items of the current page. Each request start and each response replaces it with a
     * new list, and the adapters wrap whatever list it points to at that moment.
     */
    List<CustomVideoItem> vidlist;

    /**
     * Set from the latest parsed response. When a response lacks a key, only the matching flag is
     * cleared and the old token string stays in place.
     */
    String nextPageToken,prevPageToken;
    /**
     * Boxed Booleans that are null until onCreateView assigns them, so that assignment has to run
     * before setAdapterNow can unbox them.
     */
    Boolean next,prev;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.frag_vidlist, container, false);

        list = view.findViewById(R.id.listview1);

        // The footer holds the page buttons, so they sit at the end of the scrolled list. It is
        // added before any adapter is set, which older platform versions require.
        View footerView = inflater.inflate(R.layout.load_more, null, false);

        list.addFooterView(footerView);

        retrypls=view.findViewById(R.id.retrylin);

        // Retrying always reloads the first page, even if the user was on a later page.
        retrypls.setOnClickListener(new View.OnClickListener()
        {


            @Override
            public void onClick(View v) {
                Log.d("button", "clicked");

                getVidList();

            }
        });
        // Stays hidden until a request fails.
        retrypls.setVisibility(View.GONE);


        // load more button
        nextBtn = footerView.findViewById(R.id.btnNextPage);
        prevBtn = footerView.findViewById(R.id.btnPrevPage);

        // Both buttons stay hidden until a parsed response reports page tokens.
        prevBtn.setVisibility(View.GONE);
        nextBtn.setVisibility(View.GONE);

        getActivity().setTitle("Videos");


        if (getArguments() != null && getArguments().containsKey("chapter")) {



        }

        // Start with no tokens, so nothing can be paged until the first response arrives.
        nextPageToken = "";
        next =false;
        prevPageToken = "";
        prev = false;

        values = new ArrayList<MyVideo>();

        // The first request starts during view creation. The view field is already assigned here,
        // which the callbacks need to reach the loading indicator.
        this.getVidList();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // open the selected video in the player

                CustomVideoItem video = mAdapter.getItem(i);

                Intent intent = new Intent(getActivity(),PlayerActivity.class);


                Bundle bundle = new Bundle();

                // The player receives the video id under VIDEO_CODE and the title under
                // VIDEO_TITLE.
                bundle.putString("VIDEO_CODE",video.getVideoId());
                bundle.putString("VIDEO_TITLE",video.getTitle());

                intent.putExtras(bundle);

                startActivity(intent);

            }
        });


        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each response overwrites both tokens, so repeated taps step one page at a time.
                getVidListWithToken(prevPageToken);


            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                getVidListWithToken(nextPageToken);


            }
        });




        return view;
    }

    /**
     * Requests the first page, without a token, and fills the list from the response. The request
     * runs asynchronously, so the method returns before any data arrives.
     */
    public void getVidList()

    {
        vidlist = new ArrayList<CustomVideoItem>();

        // The indicator is shown here and hidden again in the response or failure callback.
        view.findViewById(R.id.avloadingIndicatorView).setVisibility(View.VISIBLE);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Asks for the id and snippet parts with up to 50 results per page.
        Call<ResponseBody> call = apiService.getYoutubePlaylistFeedR("id,snippet", "50", "UUEecJ-pflmF8GIHcftE2T4Q",
                "YOUR_API_KEY");


        // Logs only the encoded path; the query parameters, including the key, are left out.
        Log.d("THE URL","here " + call.request().url().encodedPath());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // A new list, so parsing never appends to the previous page's items.
                    vidlist = new ArrayList<CustomVideoItem>();

                    // The whole body is read as one string. Any JSON error or missing key below
                    // jumps to the catch block.
                    JSONObject jobj = new JSONObject(response.body().string());


                    // Example: a first page that has only nextPageToken sets prev false and next
                    // true, so setAdapterNow shows only the Next button.
                    if(jobj.has("prevPageToken")){
                        prev = true;

                        prevPageToken= jobj.getString("prevPageToken");

                    }else
                    {
                        prev = false;

                    }

                    if(jobj.has("nextPageToken")){

                        next = true;
                        nextPageToken= jobj.getString("nextPageToken");

                    }else
                    {
                        next = false;

                    }


                    JSONArray jsonArray = jobj.getJSONArray("items");


                    // Each item must have snippet.title, snippet.description,
                    // snippet.thumbnails.default.url and snippet.resourceId.videoId. One missing
                    // key throws, and none of the items is shown.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject obj = jsonArray.getJSONObject(i).getJSONObject("snippet");

                        String title = obj.getString("title");
                        String desc = obj.getString("description");

                        JSONObject thumbnaildimen = obj.getJSONObject("thumbnails");

                        JSONObject thumb = thumbnaildimen.getJSONObject("default");

                        String thumburl = thumb.getString("url");

                        JSONObject resId = obj.getJSONObject("resourceId");


                        String vid = resId.getString("videoId");


                        CustomVideoItem video = new CustomVideoItem(title,desc,thumburl,vid);


                        vidlist.add(video);

                    }



                    // Runs only after the tokens and items are fully parsed, so the button states
                    // match the list shown.
                    setAdapterNow();

                    retrypls.setVisibility(View.GONE);

                }
                catch(Exception e)

                {
                    e.printStackTrace();

                    Log.d("CATCH","");

                    // After a parse failure the previous adapter stays on screen and the retry
                    // image appears.
                    retrypls.setVisibility(View.VISIBLE);

                }


  // The indicator is hidden whether parsing succeeded or failed.
  view.findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // With no activity attached, the handler returns before touching any views, and
                // the indicator is left visible.
                if(getActivity() == null) return;

                // vidlist was emptied when the request started, so this adapter clears the list on
                // failure.
                mAdapter = new VidListAdapter(VidListFrag.this.getActivity(), vidlist);


                // setting the adapter on list
                list.setAdapter(mAdapter);
                nextBtn.setVisibility(View.GONE);
                prevBtn.setVisibility(View.GONE);

                Log.e("API ERROR", t.toString());


                Toast.makeText(getActivity().getApplicationContext(), "Couldn't fetch data. Please check your internet connection & try again", Toast.LENGTH_LONG).show();


                view.findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);

                retrypls.setVisibility(View.VISIBLE);

            }
        });


    }

    /**
     * Works like getVidList but sends PageToken to fetch a later or earlier page. The response
     * handling is the same.
     */
    public void getVidListWithToken(String PageToken)

    {
        vidlist = new ArrayList<CustomVideoItem>();

        view.findViewById(R.id.avloadingIndicatorView).setVisibility(View.VISIBLE);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<ResponseBody> call = apiService.getYoutubePlaylistFeedRPage("id,snippet", "50", "UUEecJ-pflmF8GIHcftE2T4Q",
                "YOUR_API_KEY",PageToken);


        Log.d("THE URL","here " + call.request().url().encodedPath());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A non-2xx status is only logged by its absence. Parsing still goes ahead, and an
                // unusable body ends in the catch block.
                if(response.isSuccessful())
                {
                    Log.d("RESPONSE", "successful");
                }

                try {

                    vidlist = new ArrayList<CustomVideoItem>();

                    JSONObject jobj = new JSONObject(response.body().string());


                    if(jobj.has("prevPageToken")){
                        prev = true;

                        prevPageToken= jobj.getString("prevPageToken");

                    }else
                    {
                        prev = false;

                    }

                    if(jobj.has("nextPageToken")){

                        next = true;
                        nextPageToken= jobj.getString("nextPageToken");

                    }else
                    {
                        next = false;

                    }


                    JSONArray jsonArray = jobj.getJSONArray("items");


                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject obj = jsonArray.getJSONObject(i).getJSONObject("snippet");

                        String title = obj.getString("title");
                        String desc = obj.getString("description");

                        JSONObject thumbnaildimen = obj.getJSONObject("thumbnails");

                        JSONObject thumb = thumbnaildimen.getJSONObject("default");

                        String thumburl = thumb.getString("url");

                        JSONObject resId = obj.getJSONObject("resourceId");


                        String vid = resId.getString("videoId");


                        CustomVideoItem video = new CustomVideoItem(title,desc,thumburl,vid);


                        vidlist.add(video);

                    }



                    setAdapterNow();

                    retrypls.setVisibility(View.GONE);

                }
                catch(Exception e)

                {
                    e.printStackTrace();

                    Log.d("CATCH","");

                    retrypls.setVisibility(View.VISIBLE);

                }


              view.findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                if(getActivity() == null) return;

                mAdapter = new VidListAdapter(VidListFrag.this.getActivity(), vidlist);


                // setting the adapter on list
                list.setAdapter(mAdapter);
                nextBtn.setVisibility(View.GONE);
                prevBtn.setVisibility(View.GONE);

                Log.e("API ERROR", t.toString());


                Toast.makeText(getActivity().getApplicationContext(), "Couldn't fetch data. Please check your internet connection & try again", Toast.LENGTH_LONG).show();


                view.findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);

                retrypls.setVisibility(View.VISIBLE);

            }
        });


    }


    /**
     * Builds a new adapter on each call, so the list returns to its top for every page. The
     * buttons then follow the next and prev flags set by the latest parse.
     */
    public void setAdapterNow()

    {
        mAdapter = new VidListAdapter(VidListFrag.this.getActivity(), vidlist);


        // setting the adapter on list
        list.setAdapter(mAdapter);

        // Unboxes the flag, which relies on onCreateView or a parse having assigned it.
        if(next)
        {

            nextBtn.setVisibility(View.VISIBLE);

        }
        else
        {
            nextBtn.setVisibility(View.GONE);

        }

        if(prev)
        {

            prevBtn.setVisibility(View.VISIBLE);

        }
        else
        {
            prevBtn.setVisibility(View.GONE);


        }


            }

    /**
     * Only passes the call on to the superclass.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
