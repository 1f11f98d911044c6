/*
 * Tests service store screens under Robolectric, with the US region and a logged-in member set
 * before each test. follow sends the follow request through AttentionStoreTask and blocks until
 * its callback answers. The first test follows one store and opens it from the My tab's followed
 * list. It checks praise counting (a second praise is refused), unfollowing and following again
 * with their counts, and that a fresh detail shows the state the server kept. It also checks the
 * map and route screens. The second test checks that praise asks a logged-out user to log in, and
 * that a follow failing on a stopped server leaves status and count unchanged.
 */
package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.click;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.rows;
import static testsupport.Screens.tab;
import static testsupport.Screens.text;
import static testsupport.Screens.toast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.StoreInfo;
import sf.syt.oversea.net.task.AttentionStoreTask;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/**
 * The service stores, as far as the oversea variant has them: the followed stores of "My" tab, a
 * store's detail (praise, unfollow, follow again), its map and the way there.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceStoreTest extends WithBackend {

	/**
	 * Id of the store that both tests open.
	 */
	private static final String LA_STORE = "ST001001";

	@Before
	public void setUp() {
		AppState.storeRegion(context, "US");
		Oversea.logIn(context, "una@example.com");
	}

	/** Follows a store with the request the store screen sends (this variant has no store search). */
	private void follow(String storeId) {
		// The callback stores "ok" or the failure message, so null means not yet answered; the
		// test waits for a value and then requires "ok".
		AtomicReference<String> done = new AtomicReference<String>();
		AttentionStoreTask task = new AttentionStoreTask(context);
		// Sends the member number, the store id and the "attention_store" action.
		task.setParams(UserUtils.getLoginUser(context).getMemNo(), storeId, "attention_store");
		task.setCallback(new ResponseCallback<String>() {
			@Override
			public void onSuccess(String answer) {
				done.set("ok");
			}

			@Override
			public void onFailure(String message) {
				done.set(message);
			}
		});
		task.execute();
		AppBackend.await(() -> done.get() != null);
		assertEquals("ok", done.get());
	}

	@Test
	public void followedStoreFromMyTabShowsDetailPraiseFollowMapAndRoute() {
		follow(LA_STORE);
		SytMainActivity main = launch(SytMainActivity.class);
		tab(main, 2);
		main.findViewById(R.id.my_attention_service_store_layout).performClick();
		MyAttentionStoreActivity followed = next(main, MyAttentionStoreActivity.class);

		ListView list = ((PullToRefreshListView) followed.findViewById(R.id.attention_service_store_listview)).getRefreshableView();
		// Exactly one row is expected, since only one store was followed.
		AppBackend.await(() -> rows(list) == 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("Los Angeles Downtown Service Store", ((TextView) row.findViewById(R.id.store_name)).getText().toString());
		list.performItemClick(row, list.getHeaderViewsCount(), 0);
		StoreDetailActivity store = next(followed, StoreDetailActivity.class);
		AppBackend.await(() -> text(store, R.id.store_name).length() > 0);
		assertEquals("Los Angeles Downtown Service Store", text(store, R.id.store_name));
		// A followed store shows the attention string as its status.
		assertEquals(store.getString(R.string.attention), text(store, R.id.attention_status));
		// The counts are captured before any click, so later values are compared against them.
		String praises = text(store, R.id.praise_number);
		String follows = text(store, R.id.attention_number);

		click(store, R.id.praise_layout);
		// The count changes asynchronously; once it changes it must be exactly one more.
		AppBackend.await(() -> !praises.equals(text(store, R.id.praise_number)));
		assertEquals(Integer.parseInt(praises) + 1, Integer.parseInt(text(store, R.id.praise_number)));
		// a second praise is refused and not counted
		click(store, R.id.praise_layout);
		AppBackend.await(() -> "You have praised this store already".equals(toast()));
		assertEquals(Integer.parseInt(praises) + 1, Integer.parseInt(text(store, R.id.praise_number)));

		click(store, R.id.attention_layout);
		// Unfollowing switches the status text and lowers the followers by one; following again
		// switches it back.
		AppBackend.await(() -> store.getString(R.string.sf_store_people_attention).equals(text(store, R.id.attention_status)));
		assertEquals(Integer.parseInt(follows) - 1, Integer.parseInt(text(store, R.id.attention_number)));
		click(store, R.id.attention_layout);
		AppBackend.await(() -> store.getString(R.string.attention).equals(text(store, R.id.attention_status)));

		// the store opens again from a fresh detail with the state the server kept
		Intent again = new Intent(context, StoreDetailActivity.class).putExtra("store_id", LA_STORE);
		// Built with only the store id, so everything it shows comes from the server.
		StoreDetailActivity reopened = Robolectric.buildActivity(StoreDetailActivity.class, again).setup().get();
		// Equal praise counts on the fresh screen show that the server kept the praise.
		AppBackend.await(() -> text(reopened, R.id.praise_number).equals(text(store, R.id.praise_number)));
		assertEquals(store.getString(R.string.attention), text(reopened, R.id.attention_status));

		click(store, R.id.head_right);
		// The map intent carries the store as the parcelable store_info, and the map activity must
		// build from it.
		Intent map = shadowOf(store).getNextStartedActivity();
		assertEquals(ServiceStoreListMapActivity.class.getName(), map.getComponent().getClassName());
		StoreInfo shown = map.getParcelableExtra("store_info");
		assertEquals(LA_STORE, shown.getId());
		assertNotNull(Robolectric.buildActivity(ServiceStoreListMapActivity.class, map).setup().get());

		click(store, R.id.to_here);
		RouteActivity route = next(store, RouteActivity.class);
		// The route screen gets the store latitude as a string extra.
		assertEquals(34.052, Double.parseDouble(route.getIntent().getStringExtra("storeLatitude")), 1e-6);
		assertFalse(route.isFinishing());
	}

	@Test
	public void praiseNeedsLoginAndAFailedFollowKeepsTheState() {
		// The member number is kept before clearing the login, so a login bean can be rebuilt
		// later.
		String memNo = UserUtils.getLoginUser(context).getMemNo();
		UserUtils.clearLoginUser(context);
		Intent intent = new Intent(context, StoreDetailActivity.class).putExtra("store_id", LA_STORE);
		StoreDetailActivity store = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
		AppBackend.await(() -> text(store, R.id.store_name).length() > 0);
		click(store, R.id.praise_layout);
		// A logged-out praise shows the login prompt toast and starts login.
		assertEquals(store.getString(R.string.please_into_my_sf_login_zan), toast());
		next(store, LoginActivity.class);

		// The saved login bean carries only the member number.
		sf.syt.common.bean.LoginUserBean user = new sf.syt.common.bean.LoginUserBean();
		user.setMemNo(memNo);
		UserUtils.saveLoginUser(context, user);
		StoreDetailActivity member = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
		AppBackend.await(() -> text(member, R.id.store_name).length() > 0);
		String followers = text(member, R.id.attention_number);
		// With the server stopped, the follow request fails with the network-failure toast.
		server.stop();
		click(member, R.id.attention_layout);
		AppBackend.await(() -> member.getString(R.string.msg_network_fail).equals(toast()));
		assertEquals(member.getString(R.string.sf_store_people_attention), text(member, R.id.attention_status));
		assertEquals(followers, text(member, R.id.attention_number));
		// The shared server field gets a newly started server.
		server = AppBackend.start(context);
	}
}
