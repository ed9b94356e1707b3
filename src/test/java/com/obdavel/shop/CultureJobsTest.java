/*
 * Robolectric tests that drive the culture section's screens from start to finish. Each test
 * either launches the app or starts one screen, taps views through findViewById and performClick,
 * waits for the next activity through Host, and then checks texts, toasts, loaded WebView URLs and
 * the server log file. Backend replies arrive asynchronously, so most checks sit inside
 * Host.waitFor with a millisecond timeout. reply() skips the network by calling a screen's private
 * refresh(Message) with a hand-built ConnResult, and later() moves the main looper on two seconds
 * so a repeat tap gets past the screens' double-click guard.
 */
package com.obdavel.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdavel.shop.activity.NaviUtil.RouteGuideActivity;
import com.obdavel.shop.activity.culture.identification.IdentificationActivity;
import com.obdavel.shop.activity.culture.identification.inheritor.InheritorApplyActivity;
import com.obdavel.shop.activity.culture.identification.inheritor.InheritorQueryActivity;
import com.obdavel.shop.activity.culture.identification.inherlist.InheritorListActivity;
import com.obdavel.shop.activity.culture.identification.project.ProjectApplyActivity;
import com.obdavel.shop.activity.culture.identification.project.ProjectQueryActivity;
import com.obdavel.shop.activity.culture.inherit.FyInheritActivity;
import com.obdavel.shop.activity.culture.inherit.INeedPernticeActivity;
import com.obdavel.shop.activity.culture.inherit.INeedTeacherActivity;
import com.obdavel.shop.activity.culture.inherit.train.InheritTrainActivity;
import com.obdavel.shop.activity.culture.news.ArticleListActivity;
import com.obdavel.shop.activity.culture.news.FydynamicActivity;
import com.obdavel.shop.activity.culture.news.NewsWebActivity;
import com.obdavel.shop.activity.culture.show.FYShowActivity;
import com.obdavel.shop.activity.culture.space.CreativeSpaceActivity;
import com.obdavel.shop.activity.culture.space.MemReportActivity;
import com.obdavel.shop.activity.culture.walkIn.FYWalkInActivity;
import com.obdavel.shop.activity.main.MainActivity;
import com.obdavel.shop.model.home.HomeArticleInfo;
import com.obdavel.shop.network.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Jobs 40–49: the culture tab, articles, creative space, inheritance and identification. */
@RunWith(RobolectricTestRunner.class)
public class CultureJobsTest {

	@Test
	public void walkInShowsItsSectionsAndOpensArticlesAndLists() throws Exception {
		// openWalkIn returns only once the law title is filled, so the section texts below are
		// already set.
		FYWalkInActivity walk = openWalkIn();
		assertEquals("中国剪纸", text(walk, R.id.walk_inOneFloat));
		assertEquals("保护非物质文化遗产公约", text(walk, R.id.walk_inLawOneTitle));
		// The first picture opens the article page; its title bar shows the category name and the
		// URL ends with article id 3.
		click(walk, R.id.walk_inOnePicture);
		NewsWebActivity news = Host.waitForActivity(NewsWebActivity.class, 3000);
		assertEquals("非遗类别", text(news, R.id.title));
		assertTrue(url(news).endsWith("/article/3"));
		// Finishing the article returns to the walk-in screen; later() is needed before the next
		// tap or the double-click guard would drop it.
		news.finish();
		Host.waitForActivity(FYWalkInActivity.class, 3000);
		later();
		click(walk, R.id.walk_inLawOneMore);
		ArticleListActivity list = Host.waitForActivity(ArticleListActivity.class, 3000);
		// The list fills asynchronously, so the test waits for any row and then expects exactly
		// one.
		Host.waitFor(() -> rows(list) > 0, 8000);
		assertEquals("国际性文件", text(list, R.id.title));
		assertEquals(1, rows(list));
	}

	@Test
	public void walkInIgnoresTapsOnGroupsTheReplyLacks() throws Exception {
		// Taps on views fed by the missing groups must open nothing, so after each tap the walk-in
		// screen is still on top.
		FYWalkInActivity walk = openWalkIn();
		// a reply with the pictures group alone: team rows, law titles and know pictures do nothing
		java.util.ArrayList<java.util.ArrayList<HomeArticleInfo>> groups = new java.util.ArrayList<>();
		groups.add(new java.util.ArrayList<>(java.util.Arrays.asList(article(3, "剪纸"))));
		reply(walk, 57, ok(groups));
		for (int id : new int[] { R.id.walk_inTeamFirstLinearLayout, R.id.walk_inLawOneTitle, R.id.walk_inKnowOnePicture }) {
			// later() runs first on every pass, so each of the three taps gets past the
			// double-click guard.
			later();
			click(walk, id);
			Host.settle(200);
			assertTrue(Host.top() == walk);
		}
	}

	/**
	 * Shared opener: from the culture tab it taps the more link, waits up to 5 s for the screen
	 * and up to 8 s for its data.
	 */
	private static FYWalkInActivity openWalkIn() throws Exception {
		click(cultureTab(), R.id.fy_zjMore);
		FYWalkInActivity walk = Host.waitForActivity(FYWalkInActivity.class, 5000);
		Host.waitFor(() -> text(walk, R.id.walk_inLawOneTitle).length() > 0, 8000);
		return walk;
	}

	@Test
	public void exhibitionShowsBannersArticlesAndInheritors() throws Exception {
		MainActivity main = cultureTab();
		click(main, R.id.fy_ShowMore);
		FYShowActivity show = Host.waitForActivity(FYShowActivity.class, 5000);
		// The banner pager's adapter count is the number of pages the screen built from its reply.
		android.support.v4.view.ViewPager banners = show.findViewById(R.id.show_topPager);
		Host.waitFor(() -> text(show, R.id.dz_infoTitle).length() > 0 && banners.getAdapter().getCount() > 0, 8000);
		// The test expects exactly four pages once the first reply is shown.
		assertEquals(2 + 2, banners.getAdapter().getCount());
		assertEquals("长江流域非物质文化遗产大展", text(show, R.id.dz_infoTitle));
		assertEquals("顾文秀", text(show, R.id.main_inheritFloatFirst));
		// a reply with no banners leaves the pager empty
		reply(show, 49, ok(new java.util.ArrayList<com.obdavel.shop.model.home.HomeBannerInfo>()));
		// No wait is needed here because reply() runs refresh on the test thread before returning.
		assertEquals(0, banners.getAdapter().getCount());
		click(show, R.id.dz_infoArticle);
		NewsWebActivity news = Host.waitForActivity(NewsWebActivity.class, 3000);
		assertTrue(url(news).endsWith("/article/29"));
		news.finish();
		Host.waitForActivity(FYShowActivity.class, 3000);
		// Without later() the tap on the inheritor more link would fall inside the double-click
		// window and be ignored.
		later();
		click(show, R.id.dz_inheritMore);
		InheritorListActivity list = Host.waitForActivity(InheritorListActivity.class, 3000);
		// The inheritor grid loads after the screen opens, so the count is read only once it is
		// above zero.
		Host.waitFor(() -> gridCount(list) > 0, 8000);
		assertEquals(3, gridCount(list));
	}

	@Test
	public void dynamicsFillFourSectionsAndOpenArticles() throws Exception {
		MainActivity main = cultureTab();
		click(main, R.id.fy_dynamicMore);
		FydynamicActivity dyn = Host.waitForActivity(FydynamicActivity.class, 5000);
		// All four sections come from separate replies, so the wait is longer and needs every
		// first title filled.
		Host.waitFor(() -> text(dyn, R.id.title1).length() > 0 && text(dyn, R.id.protect_title1).length() > 0
				&& text(dyn, R.id.fy_bhcg_title).length() > 0 && text(dyn, R.id.fy_zttitleFirst).length() > 0, 10000);
		assertEquals("苏绣精品展在苏州开幕", text(dyn, R.id.title1));
		assertEquals("非遗保护与市场开发如何平衡", text(dyn, R.id.protect_title1));
		assertEquals("十年普查建档逾万项", text(dyn, R.id.fy_bhcg_title));
		assertEquals("文化遗产日系列活动", text(dyn, R.id.fy_zttitleFirst));
		// Two second-row titles are checked in one assertion by joining them with a single space.
		assertEquals("景德镇举办手工制瓷技艺大赛 春节非遗庙会", text(dyn, R.id.title2) + " " + text(dyn, R.id.fy_zttitleSec));
		// The read count is captured before the article is opened, to compare after the refresh.
		String reads = text(dyn, R.id.fy_ztReadFirst);
		click(dyn, R.id.frame_zt1);
		NewsWebActivity news = Host.waitForActivity(NewsWebActivity.class, 3000);
		assertEquals("专题活动", text(news, R.id.title));
		assertTrue(url(news).endsWith("/article/22"));
		// the page is read, and a pull-down shows the new read count
		HttpUtil.getStringFromHttp(url(news));
		news.finish();
		Host.waitForActivity(FydynamicActivity.class, 3000);
		// onRefresh is called directly, standing for the pull-down gesture that reloads every
		// section.
		dyn.onRefresh();
		Host.waitFor(() -> !text(dyn, R.id.fy_ztReadFirst).equals(reads), 8000);
		// Non-digits are stripped from both labels before comparing, so a label holding 12 reads
		// as 12 and must grow past the old number.
		assertTrue(Integer.parseInt(text(dyn, R.id.fy_ztReadFirst).replaceAll("\\D", "")) > Integer.parseInt(reads.replaceAll("\\D", "")));
	}

	@Test
	public void articleListPagesUntilTheLastAndOpensRows() throws Exception {
		MainActivity main = cultureTab();
		click(main, R.id.fy_dynamicMore);
		FydynamicActivity dyn = Host.waitForActivity(FydynamicActivity.class, 5000);
		click(dyn, R.id.fy_dynamic_more);
		ArticleListActivity list = Host.waitForActivity(ArticleListActivity.class, 3000);
		Host.waitFor(() -> rows(list) > 0, 8000);
		assertEquals("非遗资讯", text(list, R.id.title));
		// The first page of the news list holds five rows.
		assertEquals(5, rows(list));
		// Tapping the footer starts a pull-up request; the fake null reply below then arrives
		// while that request is still running.
		click(list, R.id.xlistview_footer_content);
		// a failed pull-up (MainService's null reply) ends the footer's loading state
		reply(list, 31, null);
		// A null reply turns the footer spinner off at once, yet the real request still completes
		// and adds its rows.
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		Host.waitFor(() -> rows(list) > 5, 8000);
		// The second page brings the total to seven rows.
		assertEquals(7, rows(list));
		// A further pull-up finds no more data: the footer is hidden and a toast reports it.
		click(list, R.id.xlistview_footer_content);
		Host.waitFor(() -> list.findViewById(R.id.xlistview_footer_content).getVisibility() != View.VISIBLE, 8000);
		assertEquals("未获取到数据", Host.toast());
		ListView lv = (ListView) list.findViewById(R.id.article_list);
		// Position header count plus 6 is the seventh and last data row, since getView counts
		// header rows first.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + 6, null, lv);
		assertEquals("古琴雅集在南京举行", text(row, R.id.fy_ArticleTitle));
		row.findViewById(R.id.fy_ArticleLayout).performClick();
		NewsWebActivity news = Host.waitForActivity(NewsWebActivity.class, 3000);
		assertTrue(url(news).endsWith("/article/17"));
	}

	@Test
	public void readAnArticleLikeCommentShareAndNavigate() throws Exception {
		MainActivity main = home();
		// Sign-in comes after launch; the like and comment steps below need a member.
		TestMember.signIn();
		Host.waitFor(() -> main.findViewById(R.id.main_whgPictureFirst) != null, 3000);
		click(main, R.id.main_whgPictureFirst);
		NewsWebActivity whg = Host.waitForActivity(NewsWebActivity.class, 5000);
		pageLoaded(whg);
		// This page carries a navigation button, which opens the route guide with the place's
		// coordinates.
		assertEquals(View.VISIBLE, whg.findViewById(R.id.btn_navi).getVisibility());
		click(whg, R.id.btn_navi);
		RouteGuideActivity route = Host.waitForActivity(RouteGuideActivity.class, 3000);
		assertEquals("纬度：31.299\n经度：120.5853", text(route, R.id.map_guide));
		route.finish();
		// Both the route guide and the article are closed so the main screen is on top again.
		Host.waitForActivity(NewsWebActivity.class, 3000).finish();
		Host.waitForActivity(MainActivity.class, 3000);

		// Tab index 2 is the culture tab, as in cultureTab().
		MainActivity.tabHost.setCurrentTab(2);
		Host.waitFor(() -> text(main, R.id.fy_zjTitleFirst).length() > 0, 8000);
		click(main, R.id.fy_zjArticleFirst);
		NewsWebActivity news = Host.waitForActivity(NewsWebActivity.class, 5000);
		// The article screen shows a loading dialog; the page is treated as loaded only after it
		// closes.
		Host.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 8000);
		pageLoaded(news);
		// The id is the URL's last path segment: a URL ending in /article/22 gives 22.
		int newsId = Integer.parseInt(url(news).replaceAll(".*/", ""));
		View zan = news.findViewById(R.id.zan);
		// The like button starts with the unliked background; a successful like swaps it for the
		// pressed one.
		assertEquals(R.drawable.zan_btn, shadowOf(zan.getBackground()).getCreatedFromResId());
		click(news, R.id.zan);
		Host.waitFor(() -> "点赞成功！".equals(Host.toast()), 8000);
		assertEquals(R.drawable.zan_pressed, shadowOf(zan.getBackground()).getCreatedFromResId());

		// Sending with an empty input only shows the prompt toast.
		click(news, R.id.send);
		assertEquals(news.getString(R.string.please_input_comment), Host.toast());
		// The timestamp makes the comment unique, so finding it in the fetched page proves this
		// send reached the server.
		String comment = "好文章" + System.currentTimeMillis();
		((EditText) news.findViewById(R.id.input)).setText(comment);
		click(news, R.id.send);
		Host.waitFor(() -> "评论成功".equals(Host.toast()), 8000);
		// A successful send clears the input box.
		assertEquals("", text(news, R.id.input));
		assertTrue(HttpUtil.getStringFromHttp(url(news)).contains(comment));

		// After the share tap the server log is polled for an addRecord request with actionType=4
		// and this article's objectId, in either parameter order; the trailing \b stops id 2 from
		// matching 22.
		click(news, R.id.btn_share);
		// the share stand-in reports done, and the app records the share (action 4) of this article
		assertTrue(Host.waitFor(() -> serverLog().matches("(?s).*action/addRecord\\?[^\\n]*actionType=4[^\\n]*objectId=" + newsId + "\\b.*")
				|| serverLog().matches("(?s).*action/addRecord\\?[^\\n]*objectId=" + newsId + "\\b[^\\n]*actionType=4.*"), 8000));

		// reopened, the page shows the like the server keeps; a second tap takes it back
		news.finish();
		Host.waitForActivity(MainActivity.class, 3000);
		// later() lets the reopening tap pass the double-click guard.
		later();
		click(main, R.id.fy_zjArticleFirst);
		NewsWebActivity again = Host.waitForActivity(NewsWebActivity.class, 5000);
		// On reopen the like state comes from the server, so the pressed background appears only
		// after that reply.
		Host.waitFor(() -> shadowOf(again.findViewById(R.id.zan).getBackground()).getCreatedFromResId() == R.drawable.zan_pressed, 8000);
		assertEquals(R.drawable.zan_pressed, shadowOf(again.findViewById(R.id.zan).getBackground()).getCreatedFromResId());
	}

	@Test
	public void creativeSpaceShowsItsSections() throws Exception {
		MainActivity main = home();
		click(main, R.id.fy_kjMore);
		CreativeSpaceActivity space = Host.waitForActivity(CreativeSpaceActivity.class, 5000);
		// The creative-space screen is ready once its first item name is filled.
		Host.waitFor(() -> text(space, R.id.space_item_name1).length() > 0, 8000);
		assertEquals("苏绣文创团扇走红", text(space, R.id.space_article_success_title1));
		assertEquals("非遗文创设计征集", text(space, R.id.space_article_collect_title1));
		assertEquals("青花瓷元素家居设计展示", text(space, R.id.space_item_name1));
		// The first success-case article opens with the section name as its title and article id
		// 24.
		click(space, R.id.space_article_success1);
		NewsWebActivity news = Host.waitForActivity(NewsWebActivity.class, 3000);
		assertEquals("成功案例", text(news, R.id.title));
		assertTrue(url(news).endsWith("/article/24"));
	}

	@Test
	public void contributeACreativeReportWithPhotos() throws Exception {
		MainActivity main = home();
		// The signed-in member's phone number is the one the report form is given.
		TestMember m = TestMember.signIn();
		click(main, R.id.fy_kjMore);
		CreativeSpaceActivity space = Host.waitForActivity(CreativeSpaceActivity.class, 5000);
		Host.waitFor(() -> text(space, R.id.space_article_collect_title1).length() > 0, 8000);
		click(space, R.id.space_article_collect1);
		NewsWebActivity news = Host.waitForActivity(NewsWebActivity.class, 3000);
		pageLoaded(news);
		String page = url(news);
		// The count is read from the page HTML before submitting, so the check below sees exactly
		// one new contribution.
		int before = contributions(page);
		click(news, R.id.member_report);
		MemReportActivity report = Host.waitForActivity(MemReportActivity.class, 3000);
		fillReport(report, "35", "artist@example.com", m.phone);
		android.widget.LinearLayout upload = (android.widget.LinearLayout) report.findViewById(R.id.member_report_upload_file);
		// The add button is the last child of the upload row; the test expects each picked photo
		// to add one thumbnail before it, so two picks give three children.
		pickPhoto(report, upload.getChildAt(upload.getChildCount() - 1));
		pickPhoto(report, upload.getChildAt(upload.getChildCount() - 1));
		assertEquals(3, upload.getChildCount());
		click(report, R.id.member_report_commit_btn);
		// A successful submit closes the report and returns to the article page.
		Host.waitForActivity(NewsWebActivity.class, 8000);
		assertEquals("提交成功", Host.toast());
		assertEquals(before + 1, contributions(page));
		// The server log must show the multipart upload with an item40 part.
		assertTrue(serverLog().contains("files [item40="));
	}

	@Test
	public void creativeReportRefusesBadAgeEmailAndPhone() throws Exception {
		TestMember m = TestMember.signIn();
		// The report form is started directly with a news id, without going through the article
		// page.
		MemReportActivity report = (MemReportActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), MemReportActivity.class)
				.putExtra("newsId", 26));
		// Each row holds age, email, phone and the expected toast: an out-of-range age, an empty
		// email, then a five-digit phone.
		String[][] cases = { { "200", "a@example.com", m.phone, "年龄输入不正确" }, { "30", "", m.phone, "邮箱不能为空" },
				{ "30", "a@example.com", "12345", "请输入有效手机号码" } };
		for (String[] c : cases) {
			// fillReport overwrites every field, so values from the previous round never carry
			// over.
			fillReport(report, c[0], c[1], c[2]);
			click(report, R.id.member_report_commit_btn);
			assertEquals(c[3], Host.toast());
		}
		// Cancel finishes the form without submitting.
		click(report, R.id.member_report_cancel_btn);
		assertTrue(report.isFinishing());
	}

	@Test
	public void creativeReportThumbnailOfACameraPhotoIsSmall() throws Exception {
		MemReportActivity report = (MemReportActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), MemReportActivity.class)
				.putExtra("newsId", 26));
		// A 4000 by 3000 grayscale PNG is written through javax.imageio, standing for a large
		// camera picture in the cache directory.
		File photo = new File(report.getCacheDir(), "camera-" + System.nanoTime() + ".png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4000, 3000, java.awt.image.BufferedImage.TYPE_BYTE_GRAY), "png", photo);
		android.widget.LinearLayout upload = (android.widget.LinearLayout) report.findViewById(R.id.member_report_upload_file);
		pickPhoto(report, upload.getChildAt(upload.getChildCount() - 1), photo);
		// The thumbnail is the upload row's first child, inserted before the add button.
		Bitmap thumb = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) upload.getChildAt(0)).getDrawable()).getBitmap();
		// The thumbnail must be at most 4000/8 = 500 pixels wide, so the full-size picture is not
		// kept in the row.
		assertTrue(thumb.getWidth() <= 4000 / 8);
	}

	@Test
	public void inheritanceApprenticeNeedMastersAndSignUp() throws Exception {
		MainActivity main = home();
		TestMember m = TestMember.signIn();
		// a comment makes the 薪火相传 article's comments differ from its likes
		Host.call("/intangibleNews/sendArticleReview", "memberId", m.user.getId(), "articleId", 36, "content", "薪火相传");
		// The inheritance screen opens from the home screen.
		click(main, R.id.fy_chuancheng);
		FyInheritActivity inherit = Host.waitForActivity(FyInheritActivity.class, 5000);
		Host.waitFor(() -> text(inherit, R.id.train_text_1).length() > 0, 8000);
		assertEquals("苏绣基础针法班", text(inherit, R.id.train_text_1));
		// The same article list is fetched from the server directly, to compare its counts with
		// the screen.
		JSONArray articles = Host.call("/intangibleNews/getNewsSecondPage", "type", 2).getJSONArray("obj");
		int first = 0;
		// This finds the first article of type 4; if there is none, getJSONObject throws once the
		// index runs past the end.
		while (articles.getJSONObject(first).optInt("type") != 4) {
			first++;
		}
		JSONObject learn = articles.getJSONObject(first);
		// The counts must differ, or the label check could not tell comments from likes.
		assertTrue(learn.getInt("commentAmount") != learn.getInt("upAmount"));
		assertEquals("评论 (" + learn.getInt("commentAmount") + ")", text(inherit, R.id.fire_and_inherit_comment));
		click(inherit, R.id.i_need_prentice);
		INeedPernticeActivity need = Host.waitForActivity(INeedPernticeActivity.class, 3000);
		// A timestamped title makes the new post identifiable in the teacher list.
		String title = "收徒" + System.currentTimeMillis();
		set(need, R.id.inherit_title, title);
		set(need, R.id.inherit_content, "招收学徒一名");
		set(need, R.id.inherit_need_perntice_amount, "1");
		set(need, R.id.inherit_charge, "100");
		click(need, R.id.submit);
		// Submitting returns to the inheritance screen with the submitted toast.
		Host.waitForActivity(FyInheritActivity.class, 8000);
		assertEquals(need.getString(R.string.inherit_submit_ok), Host.toast());

		later();
		click(inherit, R.id.i_need_master);
		INeedTeacherActivity teachers = Host.waitForActivity(INeedTeacherActivity.class, 3000);
		ListView lv = (ListView) teachers.findViewById(R.id.need_teacher_list);
		// The list is read from its adapter once loaded; the newest post is expected at row 0.
		Host.waitFor(() -> lv.getAdapter().getCount() > 0, 8000);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(title, text(row, R.id.ineed_teach_title));
		// The row's button opens the signup form titled for taking a master.
		row.findViewById(R.id.ineed_teach_btn).performClick();
		InheritTrainActivity master = Host.waitForActivity(InheritTrainActivity.class, 3000);
		assertEquals("我要拜师", text(master, R.id.title));
		set(master, R.id.inherit_train_name, "学徒甲");
		set(master, R.id.inherit_train_biaoti, "想学" + title);
		// A successful signup returns to the teacher list, which is then closed to get back to the
		// inheritance screen.
		click(master, R.id.inherit_train_commit_btn);
		Host.waitForActivity(INeedTeacherActivity.class, 8000);
		assertEquals("报名成功", Host.toast());
		teachers.finish();
		Host.waitForActivity(FyInheritActivity.class, 3000);
		later();

		// a training course: sign up with the area pickers
		click(inherit, R.id.layout_train_1);
		// The first training row opens the course signup form with the course title.
		InheritTrainActivity train = Host.waitForActivity(InheritTrainActivity.class, 3000);
		assertEquals("苏绣基础针法班", text(train, R.id.inherit_train_title));
		Spinner province = (Spinner) train.findViewById(R.id.inherit_train_project_province);
		Spinner city = (Spinner) train.findViewById(R.id.inherit_train_project_city);
		Spinner county = (Spinner) train.findViewById(R.id.inherit_train_project_area);
		// Each pick is followed by settle(300) so the dependent city and county spinners are
		// rebuilt before they are read.
		province.setSelection(1);
		Host.settle(300);
		city.setSelection(0);
		Host.settle(300);
		// The picked city must belong to the picked province, and the county to the city.
		com.obdavel.shop.bean.CityInfo picked = (com.obdavel.shop.bean.CityInfo) city.getSelectedItem();
		assertTrue(((com.obdavel.shop.bean.ProvinceInfo) province.getSelectedItem()).getCityList().contains(picked));
		assertTrue(picked.getCountyList().contains(county.getSelectedItem()));
		set(train, R.id.inherit_train_name, "学员乙");
		set(train, R.id.inherit_train_biaoti, "报名苏绣班");
		click(train, R.id.inherit_train_commit_btn);
		Host.waitForActivity(FyInheritActivity.class, 8000);
		assertEquals("报名成功", Host.toast());
		// a reply with no courses (its first sublist empty) still shows the articles after it
		java.util.ArrayList<java.util.ArrayList<HomeArticleInfo>> lists = new java.util.ArrayList<>();
		lists.add(new java.util.ArrayList<HomeArticleInfo>());
		lists.add(new java.util.ArrayList<>(java.util.Arrays.asList(article(4, "薪火新篇"))));
		// Reply code 82 carries the course and article lists; an empty first list must not stop
		// the second list from being shown.
		reply(inherit, 82, ok(lists));
		// The article title is set synchronously by refresh.
		assertEquals("薪火新篇", text(inherit, R.id.fire_and_inherit_title));
	}

	@Test
	public void identificationNewInheritorsQueriesAndListByCategory() throws Exception {
		MainActivity main = home();
		click(main, R.id.fy_renzheng);
		IdentificationActivity ident = Host.waitForActivity(IdentificationActivity.class, 5000);
		android.view.ViewGroup tiles = (android.view.ViewGroup) ident.findViewById(R.id.inheritor_new_layout);
		// New inheritors are added to the layout as tiles; the test waits for at least four and
		// taps the last.
		Host.waitFor(() -> tiles.getChildCount() >= 4, 8000);
		tiles.getChildAt(tiles.getChildCount() - 1).performClick();
		NewsWebActivity page = Host.waitForActivity(NewsWebActivity.class, 3000);
		assertEquals(ident.getString(R.string.inheritor_detail), text(page, R.id.title));
		page.finish();
		Host.waitForActivity(IdentificationActivity.class, 3000);

		// The progress entry opens the query screen, which can search by ID number or by name.
		click(ident, R.id.inheritor_apply_progress);
		InheritorQueryActivity query = Host.waitForActivity(InheritorQueryActivity.class, 3000);
		// queryId waits for a new status toast; this seeded ID number reports a finished review.
		queryId(query, "320500195603120023");
		assertEquals("传承人审核状态：完成审核", Host.toast());
		assertTrue(queryName(query, "顾").contains("顾文秀"));
		query.finish();
		Host.waitForActivity(IdentificationActivity.class, 3000);
		later();

		// The project query reports status as a toast for the project name.
		click(ident, R.id.project_apply_progress);
		ProjectQueryActivity project = Host.waitForActivity(ProjectQueryActivity.class, 3000);
		assertEquals("项目状态：完成审核", queryProject(project, "苏绣"));
		project.finish();
		Host.waitForActivity(IdentificationActivity.class, 3000);
		later();

		// the inheritor list by category, page by page
		click(ident, R.id.new_inheritor_more);
		InheritorListActivity list = Host.waitForActivity(InheritorListActivity.class, 3000);
		ListView menu = (ListView) list.findViewById(R.id.inheritor_menu_list);
		// The menu must list more than one category and the grid must hold data before counting.
		Host.waitFor(() -> menu.getAdapter().getCount() > 1 && gridCount(list) > 0, 8000);
		// The unfiltered first page holds six inheritors.
		assertEquals(6, gridCount(list));
		// Menu position 1 filters to one category, which must hold fewer than the unfiltered first
		// page.
		menu.performItemClick(null, 1, 1);
		Host.waitFor(() -> gridCount(list) > 0, 8000);
		int embroidery = gridCount(list);
		assertTrue(embroidery > 0 && embroidery < 6);
		menu.performItemClick(null, 0, 0);
		Host.waitFor(() -> gridCount(list) > 0, 8000);
		assertEquals(6, gridCount(list));
		// Calling the pull-up handler with null loads the next page, bringing the unfiltered grid
		// to eight.
		list.onPullUpToRefresh(null);
		Host.waitFor(() -> gridCount(list) > 6, 8000);
		assertEquals(8, gridCount(list));
		// a category picked after paging starts again at its first page; the grid drops the old rows at once
		menu.performItemClick(null, 1, 1);
		// The count is read at once, before the new page loads, so the old rows must already be
		// gone.
		assertEquals(0, ((com.handmark.pulltorefresh.library.PullToRefreshGridView) list.findViewById(R.id.inheritors_grid))
				.getRefreshableView().getCount());
		Host.waitFor(() -> gridCount(list) > 0, 8000);
		assertEquals(embroidery, gridCount(list));
		((com.handmark.pulltorefresh.library.PullToRefreshGridView) list.findViewById(R.id.inheritors_grid)).getRefreshableView()
				.performItemClick(null, 0, 0);
		// Tapping the first grid item opens that inheritor's page.
		NewsWebActivity inheritor = Host.waitForActivity(NewsWebActivity.class, 3000);
		assertTrue(url(inheritor).contains("/inheritor/1"));
	}

	@Test
	public void idQueryRefusesABadNumber() throws Exception {
		InheritorQueryActivity query = (InheritorQueryActivity) Host.start(
				new Intent(RuntimeEnvironment.getApplication(), InheritorQueryActivity.class));
		// Both bad numbers give the same toast: one has five digits, the other eighteen; later()
		// between taps passes the double-click guard.
		for (String bad : new String[] { "12345", "320500195613320023" }) {
			set(query, R.id.edit_inheritor_condition_query, bad);
			click(query, R.id.inheritor_condition_query_btn);
			assertEquals("身份证号码输入不正确", Host.toast());
			later();
		}
	}

	@Test
	public void applyAsInheritorAndForAProjectThenFindEach() throws Exception {
		MainActivity main = home();
		click(main, R.id.fy_renzheng);
		IdentificationActivity ident = Host.waitForActivity(IdentificationActivity.class, 5000);
		// later() lets the first tap on this screen pass the guard.
		later();
		click(ident, R.id.inheritor_apply_entrance);
		InheritorApplyActivity apply = Host.waitForActivity(InheritorApplyActivity.class, 3000);
		Spinner type = (Spinner) apply.findViewById(R.id.inher_apply_inher_type);
		// The type spinner is filled from a server reply, so the form is filled only after it has
		// items.
		Host.waitFor(() -> type.getAdapter() != null && type.getAdapter().getCount() > 0, 8000);
		// n is 0 to 999 and is padded to three digits: n = 7 gives "007" and the 17 digits
		// "11010119800101007".
		long n = System.currentTimeMillis() % 1000;
		String name = "申请人" + n;
		String idNo = idNumber("11010119800101" + String.format("%03d", n));
		set(apply, R.id.inher_apply_name, name);
		set(apply, R.id.inher_apply_age, "36");
		set(apply, R.id.inher_apply_id_no, idNo);
		set(apply, R.id.inher_apply_tel, TestMember.newPhone());
		set(apply, R.id.inher_apply_inher_project, "苏绣");
		set(apply, R.id.inher_apply_person_introduce, "从艺二十年");
		// Spinner index 1 picks a real type rather than the first entry.
		type.setSelection(1);
		// The logo and the first file slot each take a picked photo, which the upload sends as
		// logo and item parts.
		pickPhoto(apply, apply.findViewById(R.id.inher_apply_upload_logo_btn));
		android.widget.LinearLayout files = (android.widget.LinearLayout) apply.findViewById(R.id.inher_apply_upload_file);
		pickPhoto(apply, files.getChildAt(0));
		click(apply, R.id.inher_apply_commit_btn);
		Host.waitForActivity(IdentificationActivity.class, 8000);
		assertEquals(apply.getString(R.string.inherit_submit_ok), Host.toast());
		// The log line for saveApply must list a logo part first and an item50 part.
		assertTrue(serverLog().matches("(?s).*saveApply[^\\n]*files \\[logo=[^\\n]*item50=.*"));

		later();
		click(ident, R.id.project_apply_entrance);
		ProjectApplyActivity project = Host.waitForActivity(ProjectApplyActivity.class, 3000);
		Spinner nation = (Spinner) project.findViewById(R.id.project_apply_nation);
		Host.waitFor(() -> nation.getAdapter() != null && nation.getAdapter().getCount() > 0, 8000);
		// The project name adds nanoTime digits to n, so reruns within one second still differ.
		String projectName = "民间绣法" + n + System.nanoTime() % 1000;
		set(project, R.id.project_apply_name, projectName);
		set(project, R.id.project_apply_project_introduce, "流传百年的绣法");
		android.widget.LinearLayout pics = (android.widget.LinearLayout) project.findViewById(R.id.project_apply_uploadfile);
		pickPhoto(project, pics.getChildAt(0));
		click(project, R.id.project_apply_commit_btn);
		Host.waitForActivity(IdentificationActivity.class, 8000);
		assertEquals(project.getString(R.string.inherit_submit_ok), Host.toast());

		later();
		click(ident, R.id.inheritor_apply_progress);
		InheritorQueryActivity query = Host.waitForActivity(InheritorQueryActivity.class, 3000);
		// A new application reports the awaiting-first-review status by ID number and lists its
		// name.
		queryId(query, idNo);
		assertEquals("传承人审核状态：待初审", Host.toast());
		assertTrue(queryName(query, name).contains(name));
		query.finish();
		Host.waitForActivity(IdentificationActivity.class, 3000);
		later();
		click(ident, R.id.project_apply_progress);
		ProjectQueryActivity pq = Host.waitForActivity(ProjectQueryActivity.class, 3000);
		// The new project reports the same awaiting status.
		assertEquals("项目状态：待初审", queryProject(pq, projectName));
	}

	// ---- helpers ----

	private static MainActivity home() throws Exception {
		// Launches the app, waits up to 10 s for the main screen, then until its first dynamics
		// title is filled.
		Host.launch();
		MainActivity main = Host.waitForActivity(MainActivity.class, 10000);
		Host.waitFor(() -> main.findViewById(R.id.fy_dtTitleFirst) != null && text(main, R.id.fy_dtTitleFirst).length() > 0, 8000);
		return main;
	}

	/**
	 * Switches to tab 2 and waits until the culture tab's first title has text.
	 */
	private static MainActivity cultureTab() throws Exception {
		MainActivity main = home();
		MainActivity.tabHost.setCurrentTab(2);
		Host.waitFor(() -> main.findViewById(R.id.fy_zjTitleFirst) != null && text(main, R.id.fy_zjTitleFirst).length() > 0, 8000);
		return main;
	}

	/** Hands the screen a reply as MainService posts it (obj null: the request failed). */
	private static void reply(Activity a, int what, Object obj) throws Exception {
		// getDeclaredMethod looks only on the screen's own class, so refresh must be declared
		// there; invoke runs it on the test thread.
		java.lang.reflect.Method refresh = a.getClass().getDeclaredMethod("refresh", android.os.Message.class);
		refresh.setAccessible(true);
		android.os.Message msg = android.os.Message.obtain();
		msg.what = what;
		msg.obj = obj;
		refresh.invoke(a, msg);
	}

	/**
	 * A ConnResult marked successful that carries the given object, as a normal reply would.
	 */
	private static <T> com.obdavel.shop.bean.ConnResult<T> ok(T obj) {
		com.obdavel.shop.bean.ConnResult<T> r = new com.obdavel.shop.bean.ConnResult<T>();
		r.setResultCode(true);
		r.setResultObject(obj);
		return r;
	}

	/**
	 * A bare article with just type and title, enough for the screens' list code in these tests.
	 */
	private static HomeArticleInfo article(int type, String title) {
		HomeArticleInfo a = new HomeArticleInfo();
		a.setType(type);
		a.setTitle(title);
		return a;
	}

	/** Moves the clock past the screens' double-click guard. */
	private static void later() {
		// Idling two seconds also runs any tasks posted to the main looper within that time.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
	}

	/**
	 * Throws NullPointerException if the screen has no view with that id.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void set(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * The view must be a TextView or one of its subclasses, or the cast fails.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The URL is the last one the shadow WebView was asked to load; no page is fetched here.
	 */
	private static String url(NewsWebActivity news) {
		return shadowOf((WebView) news.findViewById(R.id.web)).getLastLoadedUrl();
	}

	/** The WebView's page finishes loading, as a real browser reports it. */
	private static void pageLoaded(NewsWebActivity news) {
		// The client is called with onPageStarted then onPageFinished, in a browser's order, with
		// no favicon.
		WebView web = (WebView) news.findViewById(R.id.web);
		shadowOf(web).getWebViewClient().onPageStarted(web, url(news), null);
		shadowOf(web).getWebViewClient().onPageFinished(web, url(news));
	}

	private static int rows(ArticleListActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.article_list);
		// The adapter count includes header and footer rows, so both are subtracted; no adapter
		// counts as zero rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static int gridCount(InheritorListActivity list) {
		// No adapter on the inner grid counts as zero.
		com.handmark.pulltorefresh.library.PullToRefreshGridView grid = list.findViewById(R.id.inheritors_grid);
		return grid.getRefreshableView().getAdapter() == null ? 0 : grid.getRefreshableView().getAdapter().getCount();
	}

	/**
	 * All eight fields are set on every call, so repeated calls fully replace earlier input.
	 */
	private static void fillReport(MemReportActivity r, String age, String email, String phone) {
		set(r, R.id.member_report_name, "创作者");
		set(r, R.id.member_report_age, age);
		set(r, R.id.member_report_email, email);
		set(r, R.id.member_report_tel, phone);
		set(r, R.id.member_report_address, "苏州");
		set(r, R.id.member_report_title, "团扇新样");
		set(r, R.id.member_report_introduce, "苏绣与团扇");
		set(r, R.id.member_report_content, "以双面绣做团扇");
	}

	/** Taps an add-picture button, picks "from gallery" in the popup, and the gallery returns a new picture. */
	private static void pickPhoto(Activity a, View button) throws Exception {
		// With no file given, a fresh 8 by 8 PNG is written as the picked picture.
		pickPhoto(a, button, null);
	}

	private static void pickPhoto(Activity a, View button, File picked) throws Exception {
		// The tap shows a popup; its pick-photo entry starts the gallery for a result.
		button.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		// The same start is also taken off the application's queue of started activities.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A given file is used as is; otherwise a new file name is built from nanoTime.
		File photo = picked != null ? picked : new File(a.getCacheDir(), "gallery-" + System.nanoTime() + ".png");
		if (picked == null) {
			try (FileOutputStream out = new FileOutputStream(photo)) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		// RESULT_OK with a file URI is delivered to the screen as the gallery's answer.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	private static void queryId(InheritorQueryActivity q, String idNo) throws Exception {
		set(q, R.id.edit_inheritor_condition_query, idNo);
		// The prior toast is recorded so the wait needs a different status toast; a repeat of the
		// same text would wait until the timeout.
		String before = Host.toast();
		click(q, R.id.inheritor_condition_query_btn);
		Host.waitFor(() -> Host.toast() != null && Host.toast().startsWith("传承人审核状态")
				&& !Host.toast().equals(before), 8000);
		// later() lets the next tap on this screen pass the guard.
		later();
	}

	/** The names the by-name query lists. */
	private static String queryName(InheritorQueryActivity q, String name) throws Exception {
		set(q, R.id.edit_inheritor__query, name);
		// The by-name button fills the result list, which is read once it has rows.
		click(q, R.id.inheritor_query_btn);
		ListView lv = (ListView) q.findViewById(R.id.inheritor_query_list);
		Host.waitFor(() -> lv.getAdapter().getCount() > 0, 8000);
		StringBuilder sb = new StringBuilder();
		// Each row's view is built through the adapter and its texts appended in order.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			sb.append(texts(lv.getAdapter().getView(i, null, lv)));
		}
		return sb.toString();
	}

	/**
	 * Walks the view tree depth first; each TextView, including subclasses such as buttons, gives
	 * "[text]", so two labels a and b give "[a][b]".
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return "[" + ((TextView) v).getText() + "]";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	private static String queryProject(ProjectQueryActivity p, String name) throws Exception {
		set(p, R.id.edit_project_name, name);
		click(p, R.id.project_query_btn);
		// Waits for any toast starting with the project status label and returns its text.
		Host.waitFor(() -> Host.toast() != null && Host.toast().startsWith("项目状态"), 8000);
		return Host.toast();
	}

	/** The contributions count the call-for-ideas page shows. */
	private static int contributions(String page) throws Exception {
		// The count is parsed from the page's contributions text; -1 means the text was not found.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("已收到投稿 (\\d+) 篇").matcher(HttpUtil.getStringFromHttp(page));
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}

	private static String serverLog() {
		try {
			// The path is relative to the working directory; any read failure gives "", so log
			// checks keep polling until they time out.
			return new String(Files.readAllBytes(Paths.get("target/server.log")), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/** An 18-digit ID number with its check digit. */
	private static String idNumber(String first17) {
		// Weights for the 17 digits; first17 must hold at least 17 digit characters, or charAt
		// throws.
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (first17.charAt(i) - '0') * w[i];
		}
		// sum % 11 indexes the check-character string: "11010119800101007" sums to 112, 112 % 11 =
		// 2, and index 2 gives X.
		return first17 + "10X98765432".charAt(sum % 11);
	}
}
