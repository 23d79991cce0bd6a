/*
 * Shows a searchable two-column grid of writing functions and opens the matching screen when a
 * card is tapped. On creation it builds every function bean from parallel title, logo and
 * description resource arrays, grouped into id ranges. Only the first bean per title is kept in
 * allFunctionList, and that whole list is shown. An IME search action rebuilds the shared items
 * list from allFunctionList, first by whole-query matches and then by single-character matches,
 * and switches between the grid and an empty view. A tapped bean's string id is mapped to an
 * activity, with each hot-list id sharing a case with a category id.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.adapter.multitype.MultiTypeAdapter;
import com.lorvatro.wenantiqu.util.SoftHideKeyBoardUtil;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.entity.FunctionBean;
import com.lorvatro.wenantiqu.util.entity.FunctionViewBinder;
import com.lorvatro.wenantiqu.util.entity.LoadingBean;
import com.lorvatro.wenantiqu.util.entity.LoadingEndBean;
import com.lorvatro.wenantiqu.util.entity.LoadingEndViewBinder;
import com.lorvatro.wenantiqu.util.entity.LoadingViewBinder;
import com.lorvatro.wenantiqu.widgets.MyPaddingDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the back control and as the FunctionViewBinder callback, so
 * card taps in the grid arrive in onButtonClick on this same activity.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, FunctionViewBinder.ClickInterface {

    /**
     * Column count for the staggered grid, so each row holds up to two function cards stacked
     * vertically.
     */
    private static final int SPAN_COUNT = 2;
    private RelativeLayout iv_back_search;
    private EditText et_search;
    private RecyclerView recycler_view;
    /**
     * The one list the adapter displays. The builders, initData and every search clear and refill
     * this same instance, so the adapter sees its new contents once notifyDataSetChanged runs.
     */
    List<Object> items = new ArrayList<>();
    /**
     * Created in initData, where each item class is registered with the binder that draws it.
     */
    protected MultiTypeAdapter adapter;
    /**
     * Kept as a field so its click callback can be pointed at this activity before it is
     * registered with the adapter.
     */
    private FunctionViewBinder functionViewBinder;
    /**
     * Empty-result view. updateShow keeps exactly one of it and recycler_view visible, depending
     * on whether items is empty.
     */
    private View layout_nodate;

    /**
     * Master list that every search filters against. It is filled once by initAllFunctionData, and
     * no two beans in it share a title.
     */
    public List<FunctionBean> allFunctionList = new ArrayList<>();
    /**
     * Titles already in allFunctionList, in the same order. The builders check it before adding a
     * bean, so a title seen in an earlier group or earlier index is not added again. Each check is
     * a linear scan over the titles collected so far, across about 212 built beans.
     */
    public List<String> allFunctionTieleList = new ArrayList<>();
    /**
     * The layout must be set before initView looks up views, and the views must be found before
     * initData attaches listeners and the adapter to them, so these three steps run in this order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_ai_search);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
        initView();
        initData();
    }

    /**
     * Looks up the four views this screen uses. initData and the visibility methods use these
     * fields directly, so this must run first.
     */
    private void initView() {
        iv_back_search = findViewById(R.id.iv_back_search);
        et_search = findViewById(R.id.et_search);
        recycler_view = findViewById(R.id.recycler_view);
        layout_nodate = findViewById(R.id.layout_nodate);
    }

    /**
     * Sets up the grid and builds the function list if this instance has none yet. It then shows
     * every function and installs the search handler on the input field.
     */
    protected void initData() {
        // Focus starts on the search field, so the user can type a query straight away.
        et_search.requestFocus();
        iv_back_search.setOnClickListener(this);


        // Tells the RecyclerView that its own size does not change with its contents, so item
        // changes need not relayout the view itself.
        recycler_view.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();
        functionViewBinder = new FunctionViewBinder();
        functionViewBinder.setOnclick(this);
        // Only FunctionBean objects are put into items in this class, so this binder draws every
        // card. Its click callback, set just above, leads to onButtonClick.
        adapter.register(FunctionBean.class, functionViewBinder);
        adapter.register(LoadingBean.class, new LoadingViewBinder());
        adapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        // Staggered grid with SPAN_COUNT columns scrolling vertically, so cards of differing
        // heights pack into two columns without aligned rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(SPAN_COUNT,
                StaggeredGridLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.addItemDecoration(new MyPaddingDecoration(this)); // 设置分割线
        recycler_view.setAdapter(adapter);

        // The build runs only while the master list is empty, so it happens once per activity
        // instance. A repeated initData call reuses the existing beans instead of appending a
        // second copy of each.
        if (allFunctionList.isEmpty()) {
            initAllFunctionData();
        }

        // The builders leave their own beans in items, so it is emptied after them and then
        // holds every deduplicated function once.
        items.clear();
        items.addAll(allFunctionList);
        // Hands the same list instance to the adapter. Later searches change it in place and then
        // only need a refresh.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // Chooses between the grid and the empty view from the current size of items.
        updateShow();

        // Filters allFunctionList into items when the keyboard's search action fires. Results are
        // ordered whole-query matches first, then single-character matches, and each bean appears
        // at most once.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Any other action skips straight to the final
                // return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Leading and trailing whitespace is dropped, so a query made only of spaces
                    // counts as empty.
                    String search_content = et_search.getText().toString().trim();
                    // An empty query leaves the current list untouched and shows a hint toast. It
                    // then returns true, consuming the action.
                    if (TextUtils.isEmpty(search_content)) {
                        Toast.makeText(SearchActivity.this, SearchActivity.this.getString(R.string.search_function_tips), Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        // Previous results are discarded first, so each search starts again from
                        // allFunctionList rather than narrowing the last result.
                        items.clear();
                        // First pass: a bean is added when its title or description contains the
                        // whole query as typed, upper-cased or lower-cased, in allFunctionList
                        // order. For example, the query "ppt" also matches text containing "PPT".
                        // Text in mixed case such as "Ppt" matches none of the three forms.
                        for (FunctionBean bean : allFunctionList) {
                            // The last clause does not depend on the query. Every bean whose title
                            // contains the home_page_2_1 string is added for any non-empty search.
                            if (bean.getTitle().contains(search_content) ||
                                    bean.getDesc().contains(search_content) ||
                                    bean.getTitle().contains(search_content.toUpperCase()) ||
                                    bean.getDesc().contains(search_content.toUpperCase()) ||
                                    bean.getTitle().contains(search_content.toLowerCase()) ||
                                    bean.getDesc().contains(search_content.toLowerCase()) ||
                                    bean.getTitle().contains(SearchActivity.this.getString(R.string.home_page_2_1))
                            ) {
                                // Skips a bean that is already in the results. Both passes add the
                                // very objects held in allFunctionList, so an earlier addition is
                                // found here.
                                if (!items.contains(bean)) {
                                    items.add(bean);
                                }
                            }
                        }
                        // Second pass: for each character of the query in order, every bean whose
                        // title or description contains that single character is appended after
                        // all first-pass matches. With the query "ab", beans containing "ab" come
                        // first, then other beans containing "a", then other beans containing "b".
                        // This pass does no case folding.
                        for (int i =0 ; i < search_content.length() ; i++) {
                            // Each char becomes a one-character string for contains. A character
                            // outside the Basic Multilingual Plane is split into two surrogate
                            // chars, and each is searched on its own.
                            char temp = search_content.charAt(i);
                            for (FunctionBean bean : allFunctionList) {
                                if (bean.getTitle().contains(temp+"") ||
                                        bean.getDesc().contains(temp+"")) {
                                    // The same duplicate check keeps each bean at most once across
                                    // both passes. A bean's position is therefore fixed by the
                                    // first pass, or the first query character, that matched it.
                                    if (!items.contains(bean)) {
                                        items.add(bean);
                                    }
                                }
                            }
                        }
                        // items is already the adapter's list. Setting it again and doing a full
                        // refresh redraws the grid with the new results.
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        // When no bean matched, the empty view replaces the grid.
                        updateShow();
                        // Closes the soft keyboard once results are in place, so it no longer
                        // covers them.
                        hideKeyBoard();
                    }
                }
                // Returning false after a search leaves the action unconsumed, so the editor may
                // still run its default handling. Only the empty-query branch returns true.
                return false;
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of whichever view currently holds focus.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        View view=this.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view!=null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Only the back control registers this listener, in initData. Tapping it closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_search) {
            finish();
        }
    }

    /**
     * Shows the grid when items has at least one entry and the empty view otherwise. It is called
     * after the first load and after each search.
     */
    public void updateShow() {
        if (!items.isEmpty()) {
            showNormal();
        } else {
            showNoData();
        }
    }

    /**
     * Shows the empty view and removes the grid from layout with GONE.
     */
    public void showNoData() {
        layout_nodate.setVisibility(View.VISIBLE);
        recycler_view.setVisibility(View.GONE);
    }

    /**
     * Reverse of showNoData: hides the empty view and shows the grid.
     */
    public void showNormal() {
        layout_nodate.setVisibility(View.GONE);
        recycler_view.setVisibility(View.VISIBLE);
    }

    /**
     * Called by FunctionViewBinder when a card is tapped, and opens the activity for the bean's
     * string id. Hot-list ids 0 to 63 each share a case with a category id from 100 upward. A tap
     * therefore opens the same screen whether allFunctionList kept the hot-list bean or the
     * category bean for that title.
     */
    @Override
    public void onButtonClick(FunctionBean functionBean) {
        // 热门列表编号与分类编号打开同一页面
        switch (functionBean.getFunctionId()) {
            // Hot index 0 and doClassType1's first bean, id 100 + 0, both open UniversalActivity.
            case "0":
            case "100":
                startActivity(new Intent(this, UniversalActivity.class));
                break;
            case "1":
            case "101":
                startActivity(new Intent(this, CopyWriteActivity.class));
                break;
            case "2":
            case "102":
                startActivity(new Intent(this, MediaActivity.class));
                break;
            case "3":
            case "103":
                startActivity(new Intent(this, RedRecommendActivity.class));
                break;
            // Hot index 4 pairs with 300, the first doClassType3 bean. The pairs follow no
            // arithmetic rule, so a hot entry's id has to be listed in the case of its category
            // id.
            case "4":
            case "300":
                startActivity(new Intent(this, VideoScriptActivity.class));
                break;
            case "5":
            case "400":
                startActivity(new Intent(this, ArticleExpActivity.class));
                break;
            case "6":
            case "500":
                startActivity(new Intent(this, CompositionActivity.class));
                break;
            case "7":
            case "401":
                startActivity(new Intent(this, NovelActivity.class));
                break;
            case "8":
            case "104":
                startActivity(new Intent(this, InspirationActivity.class));
                break;
            case "9":
            case "301":
                startActivity(new Intent(this, DeliveryCopyActivity.class));
                break;
            case "10":
            case "402":
                startActivity(new Intent(this, SequelActivity.class));
                break;
            case "11":
            case "403":
                startActivity(new Intent(this, PoetryActivity.class));
                break;
            case "12":
            case "105":
                startActivity(new Intent(this, QuestionAnsActivity.class));
                break;
            case "13":
            case "404":
                startActivity(new Intent(this, RewritesActivity.class));
                break;
            case "14":
            case "106":
                startActivity(new Intent(this, FriendsActivity.class));
                break;
            case "15":
            case "405":
                startActivity(new Intent(this, ArticleMainActivity.class));
                break;
            case "16":
            case "600":
                startActivity(new Intent(this, MarketTitleActivity.class));
                break;
            // Hot index 17 pairs with 200, which is doClassType2's index 0 (200 + 0).
            case "17":
            case "200":
                startActivity(new Intent(this, MonthlyActivity.class));
                break;
            case "18":
            case "201":
                startActivity(new Intent(this, ReportsActivity.class));
                break;
            case "19":
            case "406":
                startActivity(new Intent(this, PolishingActivity.class));
                break;
            case "20":
            case "601":
                startActivity(new Intent(this, TitleSeoActivity.class));
                break;
            // Hot index 21 pairs with 902, which is doClassType9's index 2 (900 + 2).
            case "21":
            case "902":
                startActivity(new Intent(this, ReplyEvaluateActivity.class));
                break;
            case "22":
            case "603":
                startActivity(new Intent(this, SloganguangActivity.class));
                break;
            case "23":
            case "903":
                startActivity(new Intent(this, ProductCopyActivity.class));
                break;
            case "24":
            case "303":
                startActivity(new Intent(this, MarketingActivity.class));
                break;
            case "25":
            case "802":
                startActivity(new Intent(this, TourismMethodActivity.class));
                break;
            case "26":
            case "803":
                startActivity(new Intent(this, GiveNameActivity.class));
                break;
            case "27":
            case "804":
                startActivity(new Intent(this, FavorableActivity.class));
                break;
            case "28":
            case "204":
                startActivity(new Intent(this, RecruitActivity.class));
                break;
            case "29":
            case "702":
                startActivity(new Intent(this, SendBlessActivity.class));
                break;
            case "30":
            case "703":
                startActivity(new Intent(this, AiDeswordActivity.class));
                break;
            case "31":
            case "205":
                startActivity(new Intent(this, ExcelActivity.class));
                break;
            case "32":
            case "604":
                startActivity(new Intent(this, SloganActivity.class));
                break;
            case "33":
            case "206":
                startActivity(new Intent(this, SwotActivity.class));
                break;
            case "34":
            case "207":
                startActivity(new Intent(this, StudyActivity.class));
                break;
            case "35":
            case "208":
                startActivity(new Intent(this, PptoutActivity.class));
                break;
            case "36":
            case "209":
                startActivity(new Intent(this, DocumentActivity.class));
                break;
            case "37":
            case "304":
                startActivity(new Intent(this, OralBroadActivity.class));
                break;
            case "38":
            case "305":
                startActivity(new Intent(this, CatchopenActivity.class));
                break;
            case "39":
            case "504":
                startActivity(new Intent(this, PostReadActivity.class));
                break;
            case "40":
            case "210":
                startActivity(new Intent(this, WorkReportActivity.class));
                break;
            case "41":
            case "211":
                startActivity(new Intent(this, ResumeOptActivity.class));
                break;
            case "42":
            case "212":
                startActivity(new Intent(this, MeetingMinActivity.class));
                break;
            case "43":
            case "411":
                startActivity(new Intent(this, SpeechScriptActivity.class));
                break;
            case "44":
            case "505":
                startActivity(new Intent(this, ThesisOutlineActivity.class));
                break;
            case "45":
            case "214":
                startActivity(new Intent(this, InterviewTipActivity.class));
                break;
            case "46":
            case "215":
                startActivity(new Intent(this, LessonPlanActivity.class));
                break;
            case "47":
            case "216":
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case "48":
            case "217":
                startActivity(new Intent(this, SpeechDraftActivity.class));
                break;
            case "49":
            case "806":
                startActivity(new Intent(this, ApologiesActivity.class));
                break;
            case "50":
            case "507":
                startActivity(new Intent(this, ThesisHeadlineActivity.class));
                break;
            case "51":
            case "412":
                startActivity(new Intent(this, CrosstalkScriptActivity.class));
                break;
            case "52":
            case "813":
                startActivity(new Intent(this, FilmReviewActivity.class));
                break;
            case "53":
            case "225":
                startActivity(new Intent(this, PlanActivity.class));
                break;
            case "54":
            case "306":
                startActivity(new Intent(this, PlotDesignActivity.class));
                break;
            case "55":
            case "307":
                startActivity(new Intent(this, SpInspirationActivity.class));
                break;
            case "56":
            case "308":
                startActivity(new Intent(this, MoviesActivity.class));
                break;
            case "57":
            case "233":
                startActivity(new Intent(this, YearEndSummaryActivity.class));
                break;
            case "58":
            case "235":
                startActivity(new Intent(this, WriteReflectActivity.class));
                break;
            case "59":
            case "236":
                startActivity(new Intent(this, WritePlanActivity.class));
                break;
            case "60":
            case "107":
                startActivity(new Intent(this, WananchiAuthorActivity.class));
                break;
            case "61":
            case "309":
                startActivity(new Intent(this, VideoCommentaryActivity.class));
                break;
            case "62":
            case "310":
                startActivity(new Intent(this, NetworkHotspotsActivity.class));
                break;
            // Hot index 63, the last of the 64 hot entries, pairs with 418. That is doClassType4's
            // index 18 and the last bean of that group.
            case "63":
            case "418":
                startActivity(new Intent(this, FolktaleActivity.class));
                break;

            // From here on each category id stands alone, with no hot-list id in its case. 108 is
            // doClassType1's index 8.
            case "108":
                startActivity(new Intent(this, WananchiTitleActivity.class));
                break;
            case "109":
                startActivity(new Intent(this, ParentingActivity.class));
                break;
            case "110":
                startActivity(new Intent(this, SummaryActivity.class));
                break;
            case "202":
                startActivity(new Intent(this, CreationweekActivity.class));
                break;
            case "203":
                startActivity(new Intent(this, MailActivity.class));
                break;
            // 213 is doClassType2's index 13 (200 + 13), which has no hot-list partner.
            case "213":
                startActivity(new Intent(this, KPIScActivity.class));
                break;
            case "218":
                startActivity(new Intent(this, ScheduleActivity.class));
                break;
            case "219":
                startActivity(new Intent(this, TeacherActivity.class));
                break;
            case "220":
                startActivity(new Intent(this, TakinginterActivity.class));
                break;
            case "221":
                startActivity(new Intent(this, NoticeTellActivity.class));
                break;
            case "222":
                startActivity(new Intent(this, ProjectActivity.class));
                break;
            case "223":
                startActivity(new Intent(this, CoverLetterActivity.class));
                break;
            case "224":
                startActivity(new Intent(this, ReplytoActivity.class));
                break;
            case "226":
                startActivity(new Intent(this, WebsiteActivity.class));
                break;
            case "227":
                startActivity(new Intent(this, TopicEntryActivity.class));
                break;
            case "228":
                startActivity(new Intent(this, SizeEstimationActivity.class));
                break;
            case "229":
                startActivity(new Intent(this, PatentActivity.class));
                break;
            case "230":
                startActivity(new Intent(this, TeachingActivity.class));
                break;
            case "231":
                startActivity(new Intent(this, DocumentsActivity.class));
                break;
            case "232":
                startActivity(new Intent(this, EventPlanActivity.class));
                break;
            case "234":
                startActivity(new Intent(this, SummarizeActivity.class));
                break;
            case "237":
                startActivity(new Intent(this, WriteSpeechActivity.class));
                break;
            case "238":
                startActivity(new Intent(this, DeedActivity.class));
                break;
            case "239":
                startActivity(new Intent(this, RectificationReportActivity.class));
                break;
            case "240":
                startActivity(new Intent(this, NewsMakingActivity.class));
                break;
            case "241":
                startActivity(new Intent(this, BusinessPlanActivity.class));
                break;
            case "242":
                startActivity(new Intent(this, EveningPlanActivity.class));
                break;
            case "243":
                startActivity(new Intent(this, WorkplanActivity.class));
                break;
            case "244":
                startActivity(new Intent(this, AnnualSummaryActivity.class));
                break;
            case "245":
                startActivity(new Intent(this, ReportWorkActivity.class));
                break;
            case "246":
                startActivity(new Intent(this, CongraActivity.class));
                break;
            case "247":
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case "248":
                startActivity(new Intent(this, PromotionPlanActivity.class));
                break;
            // 302 is doClassType3's index 2. The other 3xx ids up to 310 share cases with hot ids
            // above, and 311 is handled alone below.
            case "302":
                startActivity(new Intent(this, ScriptActivity.class));
                break;
            case "311":
                startActivity(new Intent(this, WeMediaActivity.class));
                break;
            case "407":
                startActivity(new Intent(this, ProofreadActivity.class));
                break;
            case "408":
                startActivity(new Intent(this, TranslateActivity.class));
                break;
            case "409":
                startActivity(new Intent(this, TenYearLateActivity.class));
                break;
            case "410":
                startActivity(new Intent(this, HorrorStoryActivity.class));
                break;
            case "413":
                startActivity(new Intent(this, NovelOutlineActivity.class));
                break;
            case "414":
                startActivity(new Intent(this, OpenaiLyricsActivity.class));
                break;
            case "415":
                startActivity(new Intent(this, ProseActivity.class));
                break;
            case "416":
                startActivity(new Intent(this, CharacterActivity.class));
                break;
            case "417":
                startActivity(new Intent(this, WriteStoryActivity.class));
                break;
            case "501":
                startActivity(new Intent(this, DisciplineActivity.class));
                break;
            case "502":
                startActivity(new Intent(this, StudyPlanActivity.class));
                break;
            case "503":
                startActivity(new Intent(this, MilitaryTrainingActivity.class));
                break;
            case "506":
                startActivity(new Intent(this, GraduateActivity.class));
                break;
            case "508":
                startActivity(new Intent(this, GkthemeActivity.class));
                break;
            case "509":
                startActivity(new Intent(this, EssayWritingActivity.class));
                break;
            case "510":
                startActivity(new Intent(this, ExamActivity.class));
                break;
            case "511":
                startActivity(new Intent(this, EnglishSpellingActivity.class));
                break;
            // doClassType6 produces ids 600 to 607. Of these, 602, 605, 606 and 607 are handled
            // only here, while 600, 601, 603 and 604 share cases above.
            case "602":
                startActivity(new Intent(this, ProductHighlightsActivity.class));
                break;
            case "605":
                startActivity(new Intent(this, BrandBriefActivity.class));
                break;
            case "606":
                startActivity(new Intent(this, ContentWnActivity.class));
                break;
            case "607":
                startActivity(new Intent(this, PropagandaActivity.class));
                break;
            // 700 and 701 are doClassType7's first two beans. 702 and 703 share cases with hot ids
            // 29 and 30.
            case "700":
                startActivity(new Intent(this, PersonalIntroActivity.class));
                break;
            case "701":
                startActivity(new Intent(this, MoodDiaryActivity.class));
                break;
            case "800":
                startActivity(new Intent(this, RestDpActivity.class));
                break;
            case "801":
                startActivity(new Intent(this, ChefDishActivity.class));
                break;
            case "805":
                startActivity(new Intent(this, WeightLossActivity.class));
                break;
            case "807":
                startActivity(new Intent(this, DatingGuidanceActivity.class));
                break;
            case "808":
                startActivity(new Intent(this, DatingInviteActivity.class));
                break;
            case "809":
                startActivity(new Intent(this, SelfIntroductionActivity.class));
                break;
            case "810":
                startActivity(new Intent(this, StarSignActivity.class));
                break;
            case "811":
                startActivity(new Intent(this, LifeTipsActivity.class));
                break;
            case "812":
                startActivity(new Intent(this, CityWalkActivity.class));
                break;
            case "814":
                startActivity(new Intent(this, ComputerActivity.class));
                break;
            case "815":
                startActivity(new Intent(this, BreakUpActivity.class));
                break;
            case "816":
                startActivity(new Intent(this, StorietteActivity.class));
                break;
            case "817":
                startActivity(new Intent(this, AskForLeaveActivity.class));
                break;
            case "818":
                startActivity(new Intent(this, DeliveryActivity.class));
                break;
            case "819":
                startActivity(new Intent(this, HomemadeTeaActivity.class));
                break;
            case "820":
                startActivity(new Intent(this, AcneWarningActivity.class));
                break;
            case "821":
                startActivity(new Intent(this, AntitheticalActivity.class));
                break;
            case "822":
                startActivity(new Intent(this, ScenicSpotActivity.class));
                break;
            // 900 and 901 come first in doClassType9. 902 and 903 were paired above with hot ids
            // 21 and 23.
            case "900":
                startActivity(new Intent(this, CustomerReplyActivity.class));
                break;
            case "901":
                startActivity(new Intent(this, SellPointActivity.class));
                break;
            case "904":
                startActivity(new Intent(this, ECommerceActivity.class));
                break;
            case "905":
                startActivity(new Intent(this, ProductHeadActivity.class));
                break;
            case "906":
                startActivity(new Intent(this, BuyCommentActivity.class));
                break;
            case "907":
                startActivity(new Intent(this, RedShopBriefActivity.class));
                break;
            case "908":
                startActivity(new Intent(this, RedMarketingActivity.class));
                break;
            case "909":
                startActivity(new Intent(this, SaltedFishActivity.class));
                break;
            // Any other id opens nothing, and the tap is ignored.
            default:
                break;
        }
    }

    /**
     * Runs the group builders in a fixed order. Because the hot list goes first, for any title it
     * shares with a category the hot-list bean (ids 0 to 63) is the one kept in allFunctionList.
     * Each builder also clears and refills items, so they must run before initData resets items.
     */
    public void initAllFunctionData() {
        doClassType0();
        doClassType1();
        doClassType2();
        doClassType3();
        doClassType4();
        doClassType5();
        doClassType6();
        doClassType7();
        doClassType8();
        doClassType9();
    }

    /**
     * Builds the hot list: 64 beans whose id is their array index, 0 to 63. Each bean takes its
     * title, logo and description from the same index of the three arrays.
     */
    public void doClassType0() {

        // Title resources in display order. A title's position fixes its bean's id, and that id
        // must match the paired cases in onButtonClick.
        int[] titleResIds = new int[]{R.string.home_page_hot_1, R.string.home_page_hot_2, R.string.home_page_hot_3, R.string.home_page_hot_4,
                R.string.home_page_hot_5, R.string.home_page_hot_6, R.string.home_page_hot_7, R.string.home_page_hot_8,
                R.string.home_page_hot_9, R.string.home_page_hot_10, R.string.home_page_hot_11, R.string.home_page_hot_12,
                R.string.home_page_hot_13, R.string.home_page_hot_14, R.string.home_page_hot_15, R.string.home_page_hot_16,
                R.string.home_page_hot_17, R.string.home_page_hot_18, R.string.home_page_hot_19, R.string.home_page_hot_20,
                R.string.home_page_hot_21, R.string.home_page_hot_22, R.string.home_page_hot_23, R.string.home_page_hot_24,
                R.string.home_page_hot_25, R.string.home_page_hot_26, R.string.home_page_hot_27, R.string.home_page_hot_28,
                R.string.home_page_hot_29, R.string.home_page_hot_30, R.string.home_page_hot_31, R.string.home_page_hot_32,
                R.string.home_page_hot_33, R.string.home_page_hot_34, R.string.home_page_hot_35, R.string.home_page_hot_36,
                R.string.home_page_hot_37, R.string.home_page_hot_38, R.string.home_page_hot_39, R.string.home_page_hot_40,
                R.string.home_page_hot_41, R.string.home_page_hot_42, R.string.home_page_hot_43, R.string.home_page_hot_44,
                R.string.home_page_hot_45, R.string.home_page_hot_46, R.string.home_page_hot_47, R.string.home_page_hot_48,
                R.string.home_page_hot_49, R.string.home_page_hot_50, R.string.home_page_hot_51, R.string.home_page_hot_52,
                R.string.home_page_hot_53, R.string.home_page_hot_54, R.string.home_page_hot_55, R.string.home_page_hot_56,
                R.string.home_page_hot_57, R.string.home_page_hot_58, R.string.home_page_hot_59, R.string.home_page_hot_60,
                R.string.home_page_hot_61, R.string.home_page_hot_62, R.string.home_page_hot_63, R.string.home_page_hot_64,
        };

        // One drawable per title, at the same index. This array must be at least as long as
        // titleResIds, or the loop throws ArrayIndexOutOfBoundsException.
        int[] logoResIds = new int[]{R.drawable.home_wannengmuban, R.drawable.home_chuangyiwenan, R.drawable.home_xinmeitixiezhuo, R.drawable.home_xiaohongshubijibiaoti, R.drawable.home_page_video_scripts,
                R.drawable.home_wenzhangkuoxie, R.drawable.home_zhuowen, R.drawable.home_xingshuo, R.drawable.home_neironglinggan, R.drawable.home_page_goods,
                R.drawable.home_xuxie, R.drawable.home_shige, R.drawable.home_zhihuwenda, R.drawable.home_gaixiewenzhang, R.drawable.home_pengyouquanshenqi,
                R.drawable.home_wenbenzhongjie, R.drawable.home_yingxianbiaoti, R.drawable.home_ribaozhoubao, R.drawable.home_xiebaogao, R.drawable.home_wenbenrunse,
                R.drawable.home_biaotiyouhua, R.drawable.hone_huifupinglun, R.drawable.home_guanggaoyu, R.drawable.hone_chanpinwenan, R.drawable.home_page_marketing,
                R.drawable.home_luyougongnue, R.drawable.home_qimingzhi, R.drawable.home_haopingwenan, R.drawable.home_zhaopingyaoqiu, R.drawable.home_songzhufu,
                R.drawable.home_huihua, R.drawable.home_excelgongsishengchen, R.drawable.home_sloganshengchenqi, R.drawable.home_swotfenxi, R.drawable.home_hangyeyanjiufangxiang,
                R.drawable.home_pptdagang, R.drawable.home_gongwenzhushou, R.drawable.home_page_feed, R.drawable.home_page_beginning, R.drawable.home_duhougan,
                R.drawable.home_gongzhuohuibao, R.drawable.home_jianliyouhua, R.drawable.home_huiyijiyao, R.drawable.home_yanjianggao, R.drawable.home_lunwenxiezhuodagang,
                R.drawable.home_mianshijianyi, R.drawable.home_jiaoaizuanxie, R.drawable.home_hetongmuban, R.drawable.home_fayangao, R.drawable.home_zhiqianwen,
                R.drawable.home_lunwenkaitibaogao, R.drawable.home_xiangshenjuben, R.drawable.home_dianyingyingping, R.drawable.home_huodongjihua, R.drawable.home_duanshipingjuqingsheji,
                R.drawable.home_page_story, R.drawable.home_yingshijieshuo, R.drawable.home_nianxhongxhongjie, R.drawable.home_xiexinde, R.drawable.home_xiefangan,
                R.drawable.home_gongzhonghaowannengxiezhuo, R.drawable.home_page_commentary, R.drawable.home_page_copywriting, R.drawable.home_douyinmingjiangushi,
        };
        // Description for each title, by the same index. Searches match against this text as well
        // as the title.
        int[] descResIds = new int[]{R.string.home_page_hot_1_tips, R.string.home_page_hot_2_tips, R.string.home_page_hot_3_tips, R.string.home_page_hot_4_tips,
                R.string.home_page_hot_5_tips, R.string.home_page_hot_6_tips, R.string.home_page_hot_7_tips, R.string.home_page_hot_8_tips,
                R.string.home_page_hot_9_tips, R.string.home_page_hot_10_tips, R.string.home_page_hot_11_tips, R.string.home_page_hot_12_tips,
                R.string.home_page_hot_13_tips, R.string.home_page_hot_14_tips, R.string.home_page_hot_15_tips, R.string.home_page_hot_16_tips,
                R.string.home_page_hot_17_tips, R.string.home_page_hot_18_tips, R.string.home_page_hot_19_tips, R.string.home_page_hot_20_tips,
                R.string.home_page_hot_21_tips, R.string.home_page_hot_22_tips, R.string.home_page_hot_23_tips, R.string.home_page_hot_24_tips,
                R.string.home_page_hot_25_tips, R.string.home_page_hot_26_tips, R.string.home_page_hot_27_tips, R.string.home_page_hot_28_tips,
                R.string.home_page_hot_29_tips, R.string.home_page_hot_30_tips, R.string.home_page_hot_31_tips, R.string.home_page_hot_32_tips,
                R.string.home_page_hot_33_tips, R.string.home_page_hot_34_tips, R.string.home_page_hot_35_tips, R.string.home_page_hot_36_tips,
                R.string.home_page_hot_37_tips, R.string.home_page_hot_38_tips, R.string.home_page_hot_39_tips, R.string.home_page_hot_40_tips,
                R.string.home_page_hot_41_tips, R.string.home_page_hot_42_tips, R.string.home_page_hot_43_tips, R.string.home_page_hot_44_tips,
                R.string.home_page_hot_45_tips, R.string.home_page_hot_46_tips, R.string.home_page_hot_47_tips, R.string.home_page_hot_48_tips,
                R.string.home_page_hot_49_tips, R.string.home_page_hot_50_tips, R.string.home_page_hot_51_tips, R.string.home_page_hot_52_tips,
                R.string.home_page_hot_53_tips, R.string.home_page_hot_54_tips, R.string.home_page_hot_55_tips, R.string.home_page_hot_56_tips,
                R.string.home_page_hot_57_tips, R.string.home_page_hot_58_tips, R.string.home_page_hot_59_tips, R.string.home_page_hot_60_tips,
                R.string.home_page_hot_61_tips, R.string.home_page_hot_62_tips, R.string.home_page_hot_63_tips, R.string.home_page_hot_64_tips,
        };
        // Drops whatever items held, so when this method returns items holds only the hot beans.
        items.clear();

        FunctionBean functionBean;
        // The same loop body appears in every builder; only the id offset and the three arrays
        // differ.
        for (int i = 0; i < titleResIds.length; i++) {
            functionBean = new FunctionBean();
            // The id is the plain index here, so hot ids are the strings "0" to "63"; index 5, for
            // example, gives "5".
            functionBean.setFunctionId(String.valueOf(i));
            functionBean.setLogoResId(logoResIds[i]);
            functionBean.setTitle(this.getString(titleResIds[i]));
            functionBean.setDesc(this.getString(descResIds[i]));
            // Every built bean starts with hot value "0".
            functionBean.setHotValue("0");
            // Every built bean goes into items, repeated titles included. Only the check below
            // guards allFunctionList.
            items.add(functionBean);
            // Keeps the first bean for each title. A later bean with an equal title, in this group
            // or a later one, stays out of allFunctionList and never shows up in search results.
            if (!allFunctionTieleList.contains(functionBean.getTitle())) {
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
        }
    }

    /**
     * Builds 11 beans with ids 100 to 110 from the home_page_2 resources, using the same per-index
     * loop as the hot list.
     */
    public void doClassType1() {
        int[] titleResIds = new int[]{R.string.home_page_2_1, R.string.home_page_2_2, R.string.home_page_2_3, R.string.home_page_2_4,
                R.string.home_page_2_5, R.string.home_page_2_6, R.string.home_page_2_7, R.string.home_page_2_8,
                R.string.home_page_2_9, R.string.home_page_2_10, R.string.home_page_2_11,
        };

        int[] logoResIds = new int[]{R.drawable.home_wannengmuban, R.drawable.home_chuangyiwenan, R.drawable.home_xinmeitixiezhuo,
                R.drawable.home_xiaohongshubijibiaoti, R.drawable.home_neironglinggan, R.drawable.home_zhihuwenda,
                R.drawable.home_pengyouquanshenqi, R.drawable.home_gongzhonghaowannengxiezhuo, R.drawable.home_gongzhonghaobiaoti,
                R.drawable.home_mujingyuer, R.drawable.home_wenbenzhaiyao,
        };
        int[] descResIds = new int[]{R.string.home_page_2_1_tips, R.string.home_page_2_2_tips, R.string.home_page_2_3_tips, R.string.home_page_2_4_tips,
                R.string.home_page_2_5_tips, R.string.home_page_2_6_tips, R.string.home_page_2_7_tips, R.string.home_page_2_8_tips,
                R.string.home_page_2_9_tips, R.string.home_page_2_10_tips, R.string.home_page_2_11_tips,
        };
        items.clear();

        FunctionBean functionBean;
        for (int i = 0; i < titleResIds.length; i++) {
            functionBean = new FunctionBean();
            // The 100 offset keeps this group's ids apart from the hot list. Index 4 gives "104",
            // which onButtonClick pairs with hot id 8.
            functionBean.setFunctionId(String.valueOf(100 + i));
            functionBean.setLogoResId(logoResIds[i]);
            functionBean.setTitle(this.getString(titleResIds[i]));
            functionBean.setDesc(this.getString(descResIds[i]));
            functionBean.setHotValue("0");
            items.add(functionBean);
            if (!allFunctionTieleList.contains(functionBean.getTitle())) {
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
        }
    }

    /**
     * Builds 49 beans with ids 200 to 248 from the home_page_3 resources.
     */
    public void doClassType2() {
        int[] titleResIds = new int[]{R.string.home_page_3_1, R.string.home_page_3_2, R.string.home_page_3_3, R.string.home_page_3_4,
                R.string.home_page_3_5, R.string.home_page_3_6, R.string.home_page_3_7, R.string.home_page_3_8,
                R.string.home_page_3_9, R.string.home_page_3_10, R.string.home_page_3_11, R.string.home_page_3_12,
                R.string.home_page_3_13, R.string.home_page_3_14, R.string.home_page_3_15, R.string.home_page_3_16,
                R.string.home_page_3_17, R.string.home_page_3_18, R.string.home_page_3_19, R.string.home_page_3_20,
                R.string.home_page_3_21, R.string.home_page_3_22, R.string.home_page_3_23, R.string.home_page_3_24,
                R.string.home_page_3_25, R.string.home_page_3_26, R.string.home_page_3_27, R.string.home_page_3_28,
                R.string.home_page_3_29, R.string.home_page_3_30, R.string.home_page_3_31, R.string.home_page_3_32,
                R.string.home_page_3_33, R.string.home_page_3_34, R.string.home_page_3_35, R.string.home_page_3_36,
                R.string.home_page_3_37, R.string.home_page_3_38, R.string.home_page_3_39, R.string.home_page_3_40,
                R.string.home_page_3_41, R.string.home_page_3_42, R.string.home_page_3_43, R.string.home_page_3_44,
                R.string.home_page_3_45, R.string.home_page_3_46, R.string.home_page_3_47, R.string.home_page_3_48,
                R.string.home_page_3_49
        };

        // 49 logos, one per title by position. The three arrays are matched only by index, so
        // inserting an entry means inserting it at the same position in all three.
        int[] logoResIds = new int[]{R.drawable.home_ribaozhoubao, R.drawable.home_xiebaogao, R.drawable.home_zhoubao, R.drawable.home_xieyoujian,
                R.drawable.home_zhaopingyaoqiu, R.drawable.home_excelgongsishengchen, R.drawable.home_swotfenxi, R.drawable.home_hangyeyanjiufangxiang,
                R.drawable.home_pptdagang, R.drawable.home_gongwenzhushou, R.drawable.home_gongzhuohuibao, R.drawable.home_jianliyouhua,
                R.drawable.home_huiyijiyao, R.drawable.home_kpishengchengqi, R.drawable.home_mianshijianyi, R.drawable.home_jiaoaizuanxie,
                R.drawable.home_hetongmuban, R.drawable.home_fayangao, R.drawable.home_richengjihua, R.drawable.home_jiaoshipingyushenqi,
                R.drawable.home_kaogongmianshi, R.drawable.home_gonggao, R.drawable.home_xiangmushijianbiaomuban, R.drawable.home_qiuxhixin,
                R.drawable.home_huifulaoban, R.drawable.home_huodongjihua, R.drawable.home_wangzhan, R.drawable.home_huatiqierudiao,
                R.drawable.home_shichangguimugushuang, R.drawable.home_zuanlijishudagang, R.drawable.home_jiaoxuehuodongcehua, R.drawable.home_gongsineibuwenjianshiyongguifan,
                R.drawable.home_huodongcehua, R.drawable.home_nianxhongxhongjie, R.drawable.home_xiezhongjie, R.drawable.home_xiexinde,
                R.drawable.home_xiefangan, R.drawable.home_xiegaojian, R.drawable.home_xieshiji, R.drawable.home_zhenggaibaogao,
                R.drawable.home_xinwengao, R.drawable.home_shangyeqihua, R.drawable.home_wanhuicehuaan, R.drawable.home_gongzhuojihua,
                R.drawable.home_nianhuizhongjie, R.drawable.home_shuzhibaogao, R.drawable.home_xieheci, R.drawable.home_tongzhizuanxie,
                R.drawable.home_tuiguangfangan,
        };

        int[] descResIds = new int[]{R.string.home_page_3_1_tips, R.string.home_page_3_2_tips, R.string.home_page_3_3_tips, R.string.home_page_3_4_tips,
                R.string.home_page_3_5_tips, R.string.home_page_3_6_tips, R.string.home_page_3_7_tips, R.string.home_page_3_8_tips,
                R.string.home_page_3_9_tips, R.string.home_page_3_10_tips, R.string.home_page_3_11_tips, R.string.home_page_3_12_tips,
                R.string.home_page_3_13_tips, R.string.home_page_3_14_tips, R.string.home_page_3_15_tips, R.string.home_page_3_16_tips,
                R.string.home_page_3_17_tips, R.string.home_page_3_18_tips, R.string.home_page_3_19_tips, R.string.home_page_3_20_tips,
                R.string.home_page_3_21_tips, R.string.home_page_3_22_tips, R.string.home_page_3_23_tips, R.string.home_page_3_24_tips,
                R.string.home_page_3_25_tips, R.string.home_page_3_26_tips, R.string.home_page_3_27_tips, R.string.home_page_3_28_tips,
                R.string.home_page_3_29_tips, R.string.home_page_3_30_tips, R.string.home_page_3_31_tips, R.string.home_page_3_32_tips,
                R.string.home_page_3_33_tips, R.string.home_page_3_34_tips, R.string.home_page_3_35_tips, R.string.home_page_3_36_tips,
                R.string.home_page_3_37_tips, R.string.home_page_3_38_tips, R.string.home_page_3_39_tips, R.string.home_page_3_40_tips,
                R.string.home_page_3_41_tips, R.string.home_page_3_42_tips, R.string.home_page_3_43_tips, R.string.home_page_3_44_tips,
                R.string.home_page_3_45_tips, R.string.home_page_3_46_tips, R.string.home_page_3_47_tips, R.string.home_page_3_48_tips,
                R.string.home_page_3_49_tips

        };
        items.clear();

        FunctionBean functionBean;
        for (int i = 0; i < titleResIds.length; i++) {
            functionBean = new FunctionBean();
            // Index 13 gives "213"; index 48, the last, gives "248", the last 2xx case in
            // onButtonClick.
            functionBean.setFunctionId(String.valueOf(200 + i));
            functionBean.setLogoResId(logoResIds[i]);
            functionBean.setTitle(this.getString(titleResIds[i]));
            functionBean.setDesc(this.getString(descResIds[i]));
            functionBean.setHotValue("0");
            items.add(functionBean);
            if (!allFunctionTieleList.contains(functionBean.getTitle())) {
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
        }
    }

    /**
     * Builds 12 beans with ids 300 to 311 from the home_page_4 resources.
     */
    public void doClassType3() {
        int[] titleResIds = new int[]{R.string.home_page_4_1, R.string.home_page_4_2, R.string.home_page_4_3, R.string.home_page_4_4,
                R.string.home_page_4_5, R.string.home_page_4_6, R.string.home_page_4_7, R.string.home_page_4_8,
                R.string.home_page_4_9, R.string.home_page_4_10, R.string.home_page_4_11, R.string.home_page_4_12
        };

        int[] logoResIds = new int[]{R.drawable.home_page_video_scripts, R.drawable.home_page_goods, R.drawable.home_page_script, R.drawable.home_page_marketing,
                R.drawable.home_page_feed, R.drawable.home_page_beginning, R.drawable.home_duanshipingjuqingsheji, R.drawable.home_page_story,
                R.drawable.home_yingshijieshuo, R.drawable.home_page_commentary, R.drawable.home_page_copywriting, R.drawable.home_renrendoushizimeiti,
        };
        int[] descResIds = new int[]{R.string.home_page_4_1_tips, R.string.home_page_4_2_tips, R.string.home_page_4_3_tips, R.string.home_page_4_4_tips,
                R.string.home_page_4_5_tips, R.string.home_page_4_6_tips, R.string.home_page_4_7_tips, R.string.home_page_4_8_tips,
                R.string.home_page_4_9_tips, R.string.home_page_4_10_tips, R.string.home_page_4_11_tips, R.string.home_page_4_12_tips,
        };
        items.clear();

        FunctionBean functionBean;
        for (int i = 0; i < titleResIds.length; i++) {
            functionBean = new FunctionBean();
            // Index 11 gives "311", which onButtonClick handles alone with no hot partner.
            functionBean.setFunctionId(String.valueOf(300 + i));
            functionBean.setLogoResId(logoResIds[i]);
            functionBean.setTitle(this.getString(titleResIds[i]));
            functionBean.setDesc(this.getString(descResIds[i]));
            functionBean.setHotValue("0");
            items.add(functionBean);
            if (!allFunctionTieleList.contains(functionBean.getTitle())) {
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
        }
    }

    /**
     * Builds 19 beans with ids 400 to 418 from the home_page_5 resources.
     */
    public void doClassType4() {
        int[] titleResIds = new int[]{R.string.home_page_5_1, R.string.home_page_5_2, R.string.home_page_5_3, R.string.home_page_5_4,
                R.string.home_page_5_5, R.string.home_page_5_6, R.string.home_page_5_7, R.string.home_page_5_8,
                R.string.home_page_5_9, R.string.home_page_5_10, R.string.home_page_5_11, R.string.home_page_5_12, R.string.home_page_5_13,
                R.string.home_page_5_14, R.string.home_page_5_15, R.string.home_page_5_16, R.string.home_page_5_17, R.string.home_page_5_18,
                R.string.home_page_5_19
        };

        int[] logoResIds = new int[]{R.drawable.home_wenzhangkuoxie, R.drawable.home_xingshuo, R.drawable.home_xuxie, R.drawable.home_shige,
                R.drawable.home_gaixiewenzhang, R.drawable.home_wenbenzhongjie, R.drawable.home_wenbenrunse, R.drawable.home_jiaodui,
                R.drawable.home_fanyi, R.drawable.home_shinianhoushuxingdewo,
                R.drawable.home_kongbugushishengchenqi, R.drawable.home_yanjianggao, R.drawable.home_xiangshenjuben, R.drawable.home_xiaoshudagangshengchenqi,
                R.drawable.home_gequtianci, R.drawable.home_shanwen, R.drawable.home_renwusuzhao, R.drawable.home_siegushi, R.drawable.home_douyinmingjiangushi,

        };
        int[] descResIds = new int[]{R.string.home_page_5_1_tips, R.string.home_page_5_2_tips, R.string.home_page_5_3_tips, R.string.home_page_5_4_tips,
                R.string.home_page_5_5_tips, R.string.home_page_5_6_tips, R.string.home_page_5_7_tips, R.string.home_page_5_8_tips,
                R.string.home_page_5_9_tips, R.string.home_page_5_10_tips, R.string.home_page_5_11_tips, R.string.home_page_5_12_tips,
                R.string.home_page_5_13_tips, R.string.home_page_5_14_tips, R.string.home_page_5_15_tips, R.string.home_page_5_16_tips,
                R.string.home_page_5_17_tips, R.string.home_page_5_18_tips, R.string.home_page_5_19_tips,
        };
        items.clear();

        FunctionBean functionBean;
        for (int i = 0; i < titleResIds.length; i++) {
            functionBean = new FunctionBean();
            // Ids 400 to 406, 411, 412 and 418 share cases with hot ids. Index 7, for example,
            // gives "407", which is handled alone.
            functionBean.setFunctionId(String.valueOf(400 + i));
            functionBean.setLogoResId(logoResIds[i]);
            functionBean.setTitle(this.getString(titleResIds[i]));
            functionBean.setDesc(this.getString(descResIds[i]));
            functionBean.setHotValue("0");
            items.add(functionBean);
            if (!allFunctionTieleList.contains(functionBean.getTitle())) {
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
        }
    }

    /**
     * Builds 12 beans with ids 500 to 511 from the home_page_6 resources.
     */
    public void doClassType5() {
        int[] titleResIds = new int[]{R.string.home_page_6_1, R.string.home_page_6_2, R.string.home_page_6_3, R.string.home_page_6_4,
                R.string.home_page_6_5, R.string.home_page_6_6, R.string.home_page_6_7, R.string.home_page_6_8,
                R.string.home_page_6_9, R.string.home_page_6_10, R.string.home_page_6_11, R.string.home_page_6_12
        };

        int[] logoResIds = new int[]{R.drawable.home_zhuowen, R.drawable.home_xuekechuti, R.drawable.home_xuexijihua, R.drawable.home_junxunzhongjie,
                R.drawable.home_duhougan, R.drawable.home_lunwenxiezhuodagang, R.drawable.home_kaoyantimu, R.drawable.home_lunwenkaitibaogao,
                R.drawable.home_gaokaozhuowenxiezhuo, R.drawable.home_shenglanxiezhuo,
                R.drawable.home_gaokaofuxizhushou, R.drawable.home_yingyupingxiejiancha,
        };
        int[] descResIds = new int[]{R.string.home_page_6_1_tips, R.string.home_page_6_2_tips, R.string.home_page_6_3_tips, R.string.home_page_6_4_tips,
                R.string.home_page_6_5_tips, R.string.home_page_6_6_tips, R.string.home_page_6_7_tips, R.string.home_page_6_8_tips,
                R.string.home_page_6_9_tips, R.string.home_page_6_10_tips, R.string.home_page_6_11_tips, R.string.home_page_6_12_tips,

        };
        items.clear();

        FunctionBean functionBean;
        for (int i = 0; i < titleResIds.length; i++) {
            functionBean = new FunctionBean();
            // Index 0 gives "500", paired with hot id 6; index 11 gives "511", handled alone.
            functionBean.setFunctionId(String.valueOf(500 + i));
            functionBean.setLogoResId(logoResIds[i]);
            functionBean.setTitle(this.getString(titleResIds[i]));
            functionBean.setDesc(this.getString(descResIds[i]));
            functionBean.setHotValue("0");
            items.add(functionBean);
            if (!allFunctionTieleList.contains(functionBean.getTitle())) {
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
        }
    }

    /**
     * Builds 8 beans with ids 600 to 607 from the listed home_page_7 resources.
     */
    public void doClassType6() {
        int[] titleResIds = new int[]{R.string.home_page_7_1, R.string.home_page_7_2, R.string.home_page_7_3, R.string.home_page_7_4,
                R.string.home_page_7_6, R.string.home_page_7_7, R.string.home_page_7_8, R.string.home_page_7_9
        };

        int[] logoResIds = new int[]{R.drawable.home_yingxianbiaoti, R.drawable.home_biaotiyouhua, R.drawable.home_canpingyaodian, R.drawable.home_guanggaoyu,
                R.drawable.home_sloganshengchenqi, R.drawable.home_yiguhuajieshaopingpai,
                R.drawable.home_leirongwenan, R.drawable.home_xuanchuanwenan,
        };
        int[] descResIds = new int[]{R.string.home_page_7_1_tips, R.string.home_page_7_2_tips, R.string.home_page_7_3_tips, R.string.home_page_7_4_tips,
                R.string.home_page_7_6_tips, R.string.home_page_7_7_tips, R.string.home_page_7_8_tips, R.string.home_page_7_9_tips
        };
        items.clear();

        FunctionBean functionBean;
        for (int i = 0; i < titleResIds.length; i++) {
            functionBean = new FunctionBean();
            // Ids come from the loop index, not from resource names. The fifth title,
            // home_page_7_6, sits at index 4 and so gets id "604", which opens SloganActivity.
            functionBean.setFunctionId(String.valueOf(600 + i));
            functionBean.setLogoResId(logoResIds[i]);
            functionBean.setTitle(this.getString(titleResIds[i]));
            functionBean.setDesc(this.getString(descResIds[i]));
            functionBean.setHotValue("0");
            items.add(functionBean);
            if (!allFunctionTieleList.contains(functionBean.getTitle())) {
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
        }
    }

    /**
     * Builds 4 beans with ids 700 to 703 from the home_page_8 resources.
     */
    public void doClassType7() {
        int[] titleResIds = new int[]{R.string.home_page_8_1, R.string.home_page_8_2, R.string.home_page_8_3, R.string.home_page_8_4,
        };

        int[] logoResIds = new int[]{R.drawable.home_gerenjieshao, R.drawable.home_xinqingriji, R.drawable.home_songzhufu, R.drawable.home_huihua,

        };
        int[] descResIds = new int[]{R.string.home_page_8_1_tips, R.string.home_page_8_2_tips, R.string.home_page_8_3_tips, R.string.home_page_8_4_tips,
        };
        items.clear();

        FunctionBean functionBean;
        for (int i = 0; i < titleResIds.length; i++) {
            functionBean = new FunctionBean();
            // Index 3 gives "703", which shares a case with hot id 30.
            functionBean.setFunctionId(String.valueOf(700 + i));
            functionBean.setLogoResId(logoResIds[i]);
            functionBean.setTitle(this.getString(titleResIds[i]));
            functionBean.setDesc(this.getString(descResIds[i]));
            functionBean.setHotValue("0");
            items.add(functionBean);
            if (!allFunctionTieleList.contains(functionBean.getTitle())) {
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
        }
    }

    /**
     * Builds 23 beans with ids 800 to 822 from the home_page_9 resources.
     */
    public void doClassType8() {
        int[] titleResIds = new int[]{R.string.home_page_9_1, R.string.home_page_9_2, R.string.home_page_9_3, R.string.home_page_9_4,
                R.string.home_page_9_5, R.string.home_page_9_6, R.string.home_page_9_7, R.string.home_page_9_8,
                R.string.home_page_9_9, R.string.home_page_9_10, R.string.home_page_9_11, R.string.home_page_9_12,
                R.string.home_page_9_13, R.string.home_page_9_14, R.string.home_page_9_15, R.string.home_page_9_16,
                R.string.home_page_9_17, R.string.home_page_9_18, R.string.home_page_9_19, R.string.home_page_9_20,
                R.string.home_page_9_21, R.string.home_page_9_22, R.string.home_page_9_23
        };

        int[] logoResIds = new int[]{R.drawable.home_chantingdiaoping, R.drawable.home_dachusifangcai, R.drawable.home_luyougongnue, R.drawable.home_qimingzhi,
                R.drawable.home_haopingwenan, R.drawable.home_jianfeijihua, R.drawable.home_zhiqianwen,
                R.drawable.home_yuehuizhidao, R.drawable.home_yuehuiyaoqing, R.drawable.home_xiangqinziwojieshao, R.drawable.home_xingzhuodashi,
                R.drawable.home_shenghuoxiaomiaozhao, R.drawable.home_citywalkgonglue, R.drawable.home_dianyingyingping, R.drawable.home_diaonaoguzhangpaicha,
                R.drawable.home_fenshouliyou, R.drawable.home_shuiqiangushi, R.drawable.home_daxueshengqingjiatiao, R.drawable.home_waimaipinglun,
                R.drawable.home_naichazizhi, R.drawable.home_doudouyujing, R.drawable.home_duilian, R.drawable.home_jingdiaodaka,
        };
        int[] descResIds = new int[]{R.string.home_page_9_1_tips, R.string.home_page_9_2_tips, R.string.home_page_9_3_tips, R.string.home_page_9_4_tips,
                R.string.home_page_9_5_tips, R.string.home_page_9_6_tips, R.string.home_page_9_7_tips, R.string.home_page_9_8_tips,
                R.string.home_page_9_9_tips, R.string.home_page_9_10_tips, R.string.home_page_9_11_tips, R.string.home_page_9_12_tips,
                R.string.home_page_9_13_tips, R.string.home_page_9_14_tips, R.string.home_page_9_15_tips, R.string.home_page_9_16_tips,
                R.string.home_page_9_17_tips, R.string.home_page_9_18_tips, R.string.home_page_9_19_tips, R.string.home_page_9_20_tips,
                R.string.home_page_9_21_tips, R.string.home_page_9_22_tips, R.string.home_page_9_23_tips
        };
        items.clear();

        FunctionBean functionBean;
        for (int i = 0; i < titleResIds.length; i++) {
            functionBean = new FunctionBean();
            // Index 22 gives "822", the highest 8xx case in onButtonClick.
            functionBean.setFunctionId(String.valueOf(800 + i));
            functionBean.setLogoResId(logoResIds[i]);
            functionBean.setTitle(this.getString(titleResIds[i]));
            functionBean.setDesc(this.getString(descResIds[i]));
            functionBean.setHotValue("0");
            items.add(functionBean);
            if (!allFunctionTieleList.contains(functionBean.getTitle())) {
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
        }
    }

    /**
     * Builds 10 beans with ids 900 to 909 from the home_page_10 resources. It runs last in
     * initAllFunctionData, so its beans are what items holds when that method returns.
     */
    public void doClassType9() {
        int[] titleResIds = new int[]{R.string.home_page_10_1, R.string.home_page_10_2, R.string.home_page_10_3, R.string.home_page_10_4,
                R.string.home_page_10_5, R.string.home_page_10_6, R.string.home_page_10_7, R.string.home_page_10_8,
                R.string.home_page_10_9, R.string.home_page_10_10,
        };

        int[] logoResIds = new int[]{R.drawable.hone_kefuhuifu, R.drawable.hone_maidianluolie, R.drawable.hone_huifupinglun, R.drawable.hone_chanpinwenan,
                R.drawable.hone_dianshang, R.drawable.hone_shanpinbiaotishengchen, R.drawable.hone_wanggoupinglunshengchenqi,
                R.drawable.hone_xiaohongshu, R.drawable.home_xiaohongshuyingxiaoengfa, R.drawable.hone_xianyyubaobeiwenan,
        };
        int[] descResIds = new int[]{R.string.home_page_10_1_tips, R.string.home_page_10_2_tips, R.string.home_page_10_3_tips, R.string.home_page_10_4_tips,
                R.string.home_page_10_5_tips, R.string.home_page_10_6_tips, R.string.home_page_10_7_tips, R.string.home_page_10_8_tips,
                R.string.home_page_10_9_tips, R.string.home_page_10_10_tips
        };
        items.clear();

        FunctionBean functionBean;
        for (int i = 0; i < titleResIds.length; i++) {
            functionBean = new FunctionBean();
            // Index 9 gives "909", the last case before default in onButtonClick.
            functionBean.setFunctionId(String.valueOf(900 + i));
            functionBean.setLogoResId(logoResIds[i]);
            functionBean.setTitle(this.getString(titleResIds[i]));
            functionBean.setDesc(this.getString(descResIds[i]));
            functionBean.setHotValue("0");
            items.add(functionBean);
            if (!allFunctionTieleList.contains(functionBean.getTitle())) {
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
        }
    }

    public void doClassType10() {
        int[] titleResIds = new int[]{R.string.home_page_hot_1, R.string.home_page_hot_2, R.string.home_page_hot_3, R.string.home_page_hot_4,
                R.string.home_page_hot_5, R.string.home_page_hot_6, R.string.home_page_hot_7, R.string.home_page_hot_8,
        };

        int[] logoResIds = new int[]{R.drawable.home_page_ai_write_default, R.drawable.home_page_ai_write_default, R.drawable.home_page_ai_write_default, R.drawable.home_page_ai_write_default,
                R.drawable.home_page_ai_write_default, R.drawable.home_page_ai_write_default,R.drawable.home_page_ai_write_default, R.drawable.home_page_ai_write_default

        };
        int[] descResIds = new int[]{R.string.home_page_hot_1_tips, R.string.home_page_hot_1_tips, R.string.home_page_hot_1_tips, R.string.home_page_hot_1_tips,
                R.string.home_page_hot_1_tips, R.string.home_page_hot_1_tips, R.string.home_page_hot_1_tips, R.string.home_page_hot_1_tips
        };
        items.clear();

        FunctionBean functionBean;
        for (int i = 0; i < titleResIds.length; i++) {
            functionBean = new FunctionBean();
            functionBean.setFunctionId(String.valueOf(1000 + i));
            functionBean.setLogoResId(logoResIds[i]);
            functionBean.setTitle(this.getString(titleResIds[i]));
            functionBean.setDesc(this.getString(descResIds[i]));
            functionBean.setHotValue("0");
            items.add(functionBean);
            if (!allFunctionTieleList.contains(functionBean.getTitle())) {
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
        }
    }
}
