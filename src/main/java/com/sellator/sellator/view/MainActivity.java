/*
 * Builds a home screen that shows news items from a feed and offers tappable panels that open web
 * pages, a location list or a phone call. onCreate binds the views, attaches the adapter and
 * starts the feed request. The response is fetched on an io thread and parsed as XML on a
 * computation thread into NewsItem objects, which are then posted back to the RecyclerView to
 * replace the adapter's list. Tapping a news row calls onNewsItemClicked, which opens
 * WebViewActivity with that item's title and link. Crash checks run on every resume, and the
 * update manager is unregistered on pause and on destroy.
 */
package com.sellator.sellator.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellator.sellator.IntentNotSupportedException;
import com.sellator.sellator.R;
import com.sellator.sellator.SellaTorApplication;
import com.sellator.sellator.api.FeedApi;
import com.sellator.sellator.model.NewsItem;
import com.sellator.sellator.util.IntentUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MainActivity extends BaseActivity
{
    /**
     * These three fields are filled by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.stark_logo) ImageView starkLogoView;
    @BindView(R.id.news_label) TextView newsLabelView;
    @BindView(R.id.news_list) RecyclerView recyclerView;
    /**
     * Created in onCreate before the feed starts, because the parsed items are posted to this
     * adapter.
     */
    private NewsItemListAdapter adapter;
    /**
     * Set by initializeNewsFeed and unsubscribed in onDestroy.
     */
    private Subscription feedSubscription;
    /**
     * A method reference handed to the adapter, so taps on a row reach onNewsItemClicked on this
     * activity.
     */
    private NewsItemListAdapter.NewsItemListener myNewsItemListener = this::onNewsItemClicked;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before recyclerView is used on the next lines, or that field is still null.
        ButterKnife.bind(this);
        adapter = new NewsItemListAdapter(myNewsItemListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Started after the adapter is attached, so results posted from the background always find
        // an adapter to fill.
        initializeNewsFeed();
        checkForUpdates();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A 480x800 screen takes this branch and its logo margins are zeroed, while a 1080x1920
        // screen keeps the margins from the layout. The params object is changed in place before
        // the first layout pass.
        if (metrics.heightPixels <= 800)
        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)starkLogoView.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);  //small screens drop the logo margins set in the layout xml
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        hideSoftKeyboard(null);
        // Registered again on every resume, not only once in onCreate.
        checkForCrashes();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The update manager registered in onCreate is released whenever the activity leaves the
        // foreground.
        unregisterManagers();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterManagers();
        // Stops any further delivery from the feed request once the activity is destroyed.
        feedSubscription.unsubscribe();
    }

    private void checkForCrashes()
    {
        CrashManager.register(this);
    }

    private void checkForUpdates()
    {
        UpdateManager.register(this);
    }

    private void unregisterManagers()
    {
        UpdateManager.unregister();
    }

    @OnClick(R.id.book_room_layout)
    public void onBookRoomClicked()
    {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Uses the same TITLE and URL extra keys that onNewsItemClicked passes to WebViewActivity.
        intent.putExtra("TITLE", getString(R.string.stark_office_suites));
        intent.putExtra("URL", "https://booking.example/workspace?msclient=demo");
        startActivity(intent);
    }

    @OnClick(R.id.pay_bill_layout)
    public void onPayBillClicked()
    {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("TITLE", getString(R.string.stark_office_suites));
        intent.putExtra("URL", "https://booking.example/workspace?msclient=demo");
        startActivity(intent);
    }

    @OnClick(R.id.info_layout)
    public void onInfoClicked()
    {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("TITLE", getString(R.string.stark_office_suites));
        intent.putExtra("URL", "https://coworking.example/locations/");
        startActivity(intent);
    }

    @OnClick(R.id.locations_layout)
    public void onLocationsClicked()
    {
        // Opens the location list without any extras.
        Intent intent = new Intent(this, LocationListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.call_layout)
    public void onCallClicked()
    {
        // When IntentUtils.callPhone throws IntentNotSupportedException, its message is shown in a
        // short toast instead of the exception propagating.
        String phoneNumber = "1 (555) 555-0100";
        try
        {
            IntentUtils.callPhone(this, phoneNumber);
        }
        catch (IntentNotSupportedException e)
        {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    void onNewsItemClicked(NewsItem newsItem)
    {
        Timber.d("news item clicked: %s", newsItem);
        Intent intent = new Intent(this, WebViewActivity.class);
        // Title and link may be null when the feed item lacked those tags, because getValue
        // returns null for them, and they are passed on as they are.
        intent.putExtra("TITLE", newsItem.title());
        intent.putExtra("URL", newsItem.link());
        startActivity(intent);
    }

    /**
     * Returns the first text child of the first matching descendant, or null when the tag is
     * missing or empty, so an item that lacks an optional element such as pubDate is still listed.
     */
    private static String getValue(String tag, Element element)
    {
        // getElementsByTagName searches every descendant, and item(0) is null when nothing
        // matches. For example, <pubDate/> has no children and yields null, while
        // <title>News</title> yields "News".
        Node tagNode = element.getElementsByTagName(tag).item(0);
        if (tagNode == null || !tagNode.hasChildNodes())
        {
            return null;
        }
        NodeList nodeList = tagNode.getChildNodes();
        Node node = nodeList.item(0);
        // Only the first child is read. The document was normalized earlier, so a plain text body
        // arrives here as a single node.
        return node.getNodeValue();
    }

    private void initializeNewsFeed()
    {
        // The cast requires the application object to be a SellaTorApplication.
        FeedApi feedApi = ((SellaTorApplication) getApplicationContext()).getFeedApi();
        Observable<Response<ResponseBody>> observable = feedApi.getFeed();

        // subscribeOn(io) runs the network call and observeOn(computation) runs the parsing, so
        // onNext is never on the UI thread.
        feedSubscription = observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new Subscriber<Response<ResponseBody>>()
        {
            @Override
            public void onCompleted()
            {
                Timber.d("onCompleted.");
            }

            @Override
            public void onError(Throwable e)
            {
                // Failures are only logged, and the list keeps whatever it showed before.
                Timber.e(e, null);
            }

            @Override
            public void onNext(Response<ResponseBody> response)
            {
                try
                {
                    // Only status 200 is parsed. Any other code is logged and leaves the list
                    // unchanged.
                    if (response.code() == 200)
                    {
                        String body = response.body().string();
                        InputStream inputStream;
                        // StandardCharsets exists only from API 19. Older devices use OkHttp's
                        // UTF-8 Charset, which produces the same bytes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        {
                            inputStream = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
                        }
                        else
                        {
                            inputStream = new ByteArrayInputStream(body.getBytes(Util.UTF_8));
                        }

                        // The two features below switch off external general and parameter
                        // entities, so the parser does not load content they reference.
                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                        try
                        {
                            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        }
                        catch (ParserConfigurationException ignored)
                        {
                            // the platform parser does not support these features
                        }
                        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                        Document doc = dBuilder.parse(inputStream);
                        Element element = doc.getDocumentElement();
                        // Merges adjacent text nodes so that getValue can read each value from one
                        // child.
                        element.normalize();
                        // Matches item elements at any depth, in document order, for example every
                        // channel/item of an RSS feed.
                        NodeList nList = doc.getElementsByTagName("item");

                        List<NewsItem> newsItemList = new ArrayList<>();
                        for (int i = 0; i < nList.getLength(); i++)
                        {
                            Node node = nList.item(i);
                            if (node.getNodeType() == Node.ELEMENT_NODE)
                            {
                                Element eElement = (Element)node;
                                // Each field is set independently, so a missing tag leaves only
                                // that field null and the item is still listed.
                                NewsItem newsItem = new NewsItem();
                                newsItem.title(getValue("title", eElement));
                                newsItem.link(getValue("link", eElement));
                                newsItem.description(getValue("description", eElement));
                                newsItem.pubDate(getValue("pubDate", eElement));
                                newsItemList.add(newsItem);
                            }
                        }
                        // The adapter's items are swapped and notified on the UI thread, so it is
                        // posted to the view rather than done on this computation thread.
                        recyclerView.post(() ->
                        {
                            // The whole list is replaced and every row is redrawn, since
                            // notifyDataSetChanged gives no finer change information.
                            adapter.setItems(newsItemList);
                            adapter.notifyDataSetChanged();
                        });
                    }
                    else
                    {
                        Timber.e("Error retrieving news feed.");
                    }
                }
                catch (Exception e)
                {
                    // Any I/O or parse exception is logged and no items are set.
                    Timber.e(e,null);
                }
            }
        });
    }
}
