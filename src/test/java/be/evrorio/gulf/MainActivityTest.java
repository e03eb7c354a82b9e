/*
 * Drives MainActivity under Robolectric against a MockWebServer that answers as the site's API.
 * Each launch queues one response, builds the activity and waits until cards appear. The tests
 * then read the card titles and colours, the page loaded by the WebViewFragment, and the intents
 * the activity starts. The promo JSON lists id 7 first, with its sort order filled in by each
 * test, and id 3 second with order 1, so each test can check the ordering.
 */
package be.evrorio.gulf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One server is shared by every test in this class, so its URL stays fixed and it serves
     * responses in the order they were enqueued.
     */
    private static final MockWebServer SITE = new MockWebServer();

    static {
        // Set in a static block, which runs when the class loads and so before any activity in
        // these tests is built.
        System.setProperty("gulf.api", SITE.url("/wp-json/wp/v2/").toString());
    }

    /**
     * The %s becomes the first promo's sort order. Against Cheese's order of 1, a value of "2"
     * should move Cheese to the front.
     */
    private static final String PROMOS = "[{\"id\": 7, \"title\": {\"rendered\": \"Special wine\"}, \"cfs\": {\"mobile_sortorder\": \"%s\"}},"
            + " {\"id\": 3, \"title\": {\"rendered\": \"Cheese\"}, \"cfs\": {\"mobile_sortorder\": \"1\"}}]";

    private static MainActivity launch(Intent intent, MockResponse response) throws InterruptedException {
        SITE.enqueue(response);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Polls up to 200 times, 25 ms apart (about 5 seconds), idling the main looper each time
        // so the response can add cards. It stops at the first child and returns the activity even
        // if no card ever appears.
        for (int i = 0; i < 200 && activity.buttonsWrapper.getChildCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static MainActivity launch(String sortOrder) throws InterruptedException {
        return launch(null, new MockResponse().setBody(String.format(PROMOS, sortOrder)));
    }

    /**
     * Flattens each card into its title and then its background colour, so index 2k holds the k-th
     * title and 2k+1 holds that card's colour.
     */
    private static List<Object> cards(MainActivity activity) {
        List<Object> cards = new ArrayList<>();
        for (int i = 0; i < activity.buttonsWrapper.getChildCount(); i++) {
            CardView card = (CardView) activity.buttonsWrapper.getChildAt(i);
            cards.add(((TextView) card.findViewById(R.id.title)).getText().toString());
            cards.add(card.getCardBackgroundColor().getDefaultColor());
        }
        return cards;
    }

    private static WebView page(MainActivity activity) {
        // Idling first lets a pending fragment transaction commit. The fragment's view is the
        // WebView itself.
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) activity.getSupportFragmentManager().findFragmentByTag("WebViewFragment").getView();
    }

    @Test
    public void launchShowsPromosInSortOrderThenSpecials() throws Exception {
        MainActivity activity = launch("2");

        assertEquals("/wp-json/wp/v2/promo", SITE.takeRequest().getPath());
        List<Object> cards = cards(activity);
        // Indices 0, 2 and 4 are titles. Order 1 against 2 puts Cheese before Special wine, and
        // the Specials card comes last.
        assertEquals(Arrays.asList("Cheese", "Special wine", "Specials"), Arrays.asList(cards.get(0), cards.get(2), cards.get(4)));
        // Index 1 is Cheese's colour and index 3 is Special wine's. The two promos differ, and
        // Specials at index 5 matches the second promo.
        assertNotEquals(cards.get(1), cards.get(3));
        assertEquals(cards.get(5), cards.get(3));
        // Advancing the clock one second lets the switch from the loading view to the content
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, activity.content.getAlpha(), 0f);
        assertEquals(0f, activity.loading.getAlpha(), 0f);
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("promov2"));
    }

    @Test
    public void sortOrderThatIsNoNumberLeavesListAsServedAndErrorShowsOnlySpecials() throws Exception {
        // "first" is not a number, so the served order stands and Special wine stays first. A 500
        // or a dropped connection leaves only the Specials card, which gives two entries.
        assertEquals("Special wine", cards(launch("first")).get(0));
        assertEquals(2, cards(launch(null, new MockResponse().setResponseCode(500))).size());
        assertEquals(2, cards(launch(null, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))).size());
    }

    @Test
    public void cardsAndInfoMenuOpenTheirPages() throws Exception {
        MainActivity activity = launch("2");
        activity.buttonsWrapper.getChildAt(1).findViewById(R.id.button).performClick();
        // Child 1 is Special wine, id 7, so its page is the promo base URL followed by 7.
        assertEquals(activity.getString(R.string.promos_base_url) + 7, shadowOf(page(activity)).getLastLoadedUrl());
        activity.buttonsWrapper.getChildAt(2).findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.specials_url), shadowOf(page(activity)).getLastLoadedUrl());
        activity.toolbar.getMenu().performIdentifierAction(R.id.info, 0);
        assertEquals(activity.getString(R.string.info_url), shadowOf(page(activity)).getLastLoadedUrl());
    }

    @Test
    public void privacyOpensBrowser() throws Exception {
        MainActivity activity = launch("2");
        activity.findViewById(R.id.txtPrivacy).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), started.getDataString());
    }

    @Test
    public void backGoesBackInPageThenLeavesIt() throws Exception {
        MainActivity activity = launch("2");
        activity.openWebview("http://page.example/one");
        WebView page = page(activity);
        // Robolectric's WebView does not navigate, so history is pushed by hand. With two entries,
        // canGoBack is true exactly once.
        shadowOf(page).pushEntryToHistory("http://page.example/one");
        shadowOf(page).pushEntryToHistory("http://page.example/two");

        // The first Back is taken by the fragment and returns to page one. The second finds no
        // history left, so the fragment is removed.
        activity.onBackPressed();
        assertEquals("http://page.example/one", page.getUrl());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("WebViewFragment"));
    }

    @Test
    public void targetUrlExtraOpensPageAndIsRemoved() throws Exception {
        // An empty list still adds the Specials card, which ends the wait in launch.
        MainActivity activity = launch(new Intent().putExtra("targetUrl", "http://page.example/promo"), new MockResponse().setBody("[]"));
        assertEquals("http://page.example/promo", shadowOf(page(activity)).getLastLoadedUrl());
        assertFalse(activity.getIntent().hasExtra("targetUrl"));
    }
}
