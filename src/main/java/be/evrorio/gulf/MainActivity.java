/*
 * Shows the main screen: a list of promo buttons loaded from API.getPromos, and an embedded web
 * view opened as a fragment. onCreate binds the views, sets up the toolbar, subscribes to push
 * topics and opens any URL passed in by a notification. It then starts the promo request; when the
 * request succeeds or fails, the response callback fills the button list and fades the content in.
 * openWebview is the single entry point for showing pages, and onBackPressed lets that fragment
 * handle back presses before the activity does.
 */
package be.evrorio.gulf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import be.evrorio.gulf.models.PromosResult;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.logger.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    /**
     * Container that receives one card per promo, followed by the fixed specials card.
     */
    @BindView(R.id.swag)
    LinearLayout buttonsWrapper;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content)
    ScrollView content;
    @BindView(R.id.loading)
    ImageView loading;

    @OnClick(R.id.txtPrivacy)
    public void clickedPrivacy() {
        Logger.d("clicked privacy");
        // ACTION_VIEW on an http URL lets the system pick an app that can show it, usually a
        // browser, instead of the in-app web view.
        Intent defaultBrowser = new Intent(Intent.ACTION_VIEW);
        defaultBrowser.setData(Uri.parse(getString(R.string.privacy_policy_url)));
        startActivity(defaultBrowser);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before any bound field is used; the toolbar, content and loading views are null
        // until then.
        ButterKnife.bind(this);

        toolbar.inflateMenu(R.menu.info_menu);
        // There is no check on which item was tapped, so every menu item opens the info page.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openWebview(getString(R.string.info_url));
                return true;
            }
        });
        toolbar.setTitle("");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Pushes sent to this topic reach MyFirebaseMessagingService, which builds a notification
        // carrying a "targetUrl" extra for this activity.
        FirebaseMessaging.getInstance().subscribeToTopic("promov2");

        // A notification tap starts the activity with "targetUrl"; the page opens on top of the
        // list while the promos still load underneath.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("targetUrl")) {
            openWebview(getIntent().getExtras().getString("targetUrl"));
            Intent intent = getIntent();
            // Strips the extra from the activity's own intent so later reads of getIntent no
            // longer find the URL.
            intent.removeExtra("targetUrl");
            setIntent(intent);
        }

        API.getPromos().enqueue(new Callback<List<PromosResult>>() {
            @Override
            public void onResponse(Call<List<PromosResult>> call, Response<List<PromosResult>> response) {
                Logger.d("Response code " + response.code());
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);

                // Null when the response is unsuccessful, including the synthetic 503 built in
                // onFailure.
                final List<PromosResult> results = response.body();

                // Any exception while sorting is caught and printed, including a null list, a
                // missing custom field or a non-numeric sort order, and the list then stays in
                // whatever state it reached.
                try {
                    Collections.sort(results, new Comparator<PromosResult>() {
                        @Override
                        public int compare(PromosResult o1, PromosResult o2) {
                            // Sorts ascending by the numeric value: "2" versus "10" gives 2 - 10 =
                            // -8, so "2" comes first, whereas a text comparison would put "10"
                            // first.
                            return Integer.parseInt(o1.getCFS().getMobileSortorder()) - Integer.parseInt(o2.getCFS().getMobileSortorder());
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An unsuccessful response has no body
                if (results != null) {
                    for (final PromosResult promo : results) {
                        CardView cardView;
                        // Case-insensitive substring match, so a title such as "Summer Specials"
                        // gets the special layout.
                        if (promo.getTitle().getRendered().toLowerCase().contains("special")) {
                            // Passing the parent with attachToRoot false applies the parent's
                            // layout params without adding the view; addView below does the
                            // adding.
                            cardView = (CardView) inflater.inflate(R.layout.button_special, buttonsWrapper, false);
                        } else {
                            cardView = (CardView) inflater.inflate(R.layout.button_normal, buttonsWrapper, false);
                        }


                        ((TextView) cardView.findViewById(R.id.title)).setText(promo.getTitle().getRendered());
                        cardView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The promo page URL is the configured base URL string with the
                                // post id appended.
                                openWebview(getString(R.string.promos_base_url) + promo.getId());
                            }
                        });

                        buttonsWrapper.addView(cardView);
                    }
                }

                // The specials card is appended after the promos, even when there is no body, so a
                // failed request still leaves one usable button.
                CardView cardView = (CardView) inflater.inflate(R.layout.button_special, buttonsWrapper, false);

                ((TextView) cardView.findViewById(R.id.title)).setText(getString(R.string.main_specials));

                cardView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openWebview(getString(R.string.specials_url));
                    }
                });

                buttonsWrapper.addView(cardView);


                // Content fades in from 450 ms to 550 ms after the start, while the loading image
                // fades out from 300 ms to 500 ms, so the two overlap briefly.
                content.animate()
                        .setStartDelay(450)
                        .setDuration(100)
                        .alpha(1f)
                        .start();

                loading.animate()
                        .setStartDelay(300)
                        .setDuration(200)
                        .alpha(0f)
                        .start();
            }

            @Override
            public void onFailure(Call<List<PromosResult>> call, Throwable t) {
                Logger.e(t, "Promos request failed");
                // Routes a failure through the same path as a bad response, an error Response with
                // a null body, so the screen still shows the specials card and drops the loader.
                onResponse(call, Response.<List<PromosResult>>error(503, ResponseBody.create(null, "")));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // When a web view fragment is shown, it gets the first chance at the back press; the
        // default behaviour runs only if it returns false.
        if (getSupportFragmentManager().findFragmentByTag("WebViewFragment") != null) {
            if (!((WebViewFragment) getSupportFragmentManager().findFragmentByTag("WebViewFragment")).onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the whole activity content with the web view fragment and puts it on the back
     * stack, so back returns to the list with the pop animations.
     */
    public void openWebview(String url) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_up, R.anim.scale_out, R.anim.scale_in, R.anim.slide_down)
                .replace(android.R.id.content, WebViewFragment.newInstance(url), "WebViewFragment")
                .addToBackStack("WebViewFragment")
                .commit();
    }
}
