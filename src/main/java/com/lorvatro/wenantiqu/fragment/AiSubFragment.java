/*
 * Shows one category of feature cards as a two-column staggered grid and opens a card's screen
 * when it is tapped. initData sets up the adapter and binders, builds the home list once through
 * initAllFunctionData, and then builds the list chosen by classType through getData. getData runs
 * one doClassType builder, which refills the shared items list, and then refreshes the adapter.
 * Each builder turns three parallel resource arrays into FunctionBean cards whose string IDs fall
 * in a fixed numeric band, and onButtonClick maps those IDs to explicit intents. Static
 * collections shared by every instance hold a per-title hot value and a deduplicated catalog of
 * every card built so far.
 */
package com.lorvatro.wenantiqu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.ai.AcneWarningActivity;
import com.lorvatro.wenantiqu.activity.ai.AgreementActivity;
import com.lorvatro.wenantiqu.activity.ai.AiDeswordActivity;
import com.lorvatro.wenantiqu.activity.ai.AnnualSummaryActivity;
import com.lorvatro.wenantiqu.activity.ai.AntitheticalActivity;
import com.lorvatro.wenantiqu.activity.ai.ApologiesActivity;
import com.lorvatro.wenantiqu.activity.ai.ArticleExpActivity;
import com.lorvatro.wenantiqu.activity.ai.ArticleMainActivity;
import com.lorvatro.wenantiqu.activity.ai.AskForLeaveActivity;
import com.lorvatro.wenantiqu.activity.ai.BrandBriefActivity;
import com.lorvatro.wenantiqu.activity.ai.BreakUpActivity;
import com.lorvatro.wenantiqu.activity.ai.BusinessPlanActivity;
import com.lorvatro.wenantiqu.activity.ai.BuyCommentActivity;
import com.lorvatro.wenantiqu.activity.ai.CatchopenActivity;
import com.lorvatro.wenantiqu.activity.ai.CharacterActivity;
import com.lorvatro.wenantiqu.activity.ai.ChefDishActivity;
import com.lorvatro.wenantiqu.activity.ai.CityWalkActivity;
import com.lorvatro.wenantiqu.activity.ai.CompositionActivity;
import com.lorvatro.wenantiqu.activity.ai.ComputerActivity;
import com.lorvatro.wenantiqu.activity.ai.CongraActivity;
import com.lorvatro.wenantiqu.activity.ai.ContentWnActivity;
import com.lorvatro.wenantiqu.activity.ai.CopyWriteActivity;
import com.lorvatro.wenantiqu.activity.ai.CoverLetterActivity;
import com.lorvatro.wenantiqu.activity.ai.CreationweekActivity;
import com.lorvatro.wenantiqu.activity.ai.CrosstalkScriptActivity;
import com.lorvatro.wenantiqu.activity.ai.CustomerReplyActivity;
import com.lorvatro.wenantiqu.activity.ai.DatingGuidanceActivity;
import com.lorvatro.wenantiqu.activity.ai.DatingInviteActivity;
import com.lorvatro.wenantiqu.activity.ai.DeedActivity;
import com.lorvatro.wenantiqu.activity.ai.DeliveryActivity;
import com.lorvatro.wenantiqu.activity.ai.DeliveryCopyActivity;
import com.lorvatro.wenantiqu.activity.ai.DisciplineActivity;
import com.lorvatro.wenantiqu.activity.ai.DocumentActivity;
import com.lorvatro.wenantiqu.activity.ai.DocumentsActivity;
import com.lorvatro.wenantiqu.activity.ai.ECommerceActivity;
import com.lorvatro.wenantiqu.activity.ai.EnglishSpellingActivity;
import com.lorvatro.wenantiqu.activity.ai.EssayWritingActivity;
import com.lorvatro.wenantiqu.activity.ai.EveningPlanActivity;
import com.lorvatro.wenantiqu.activity.ai.EventPlanActivity;
import com.lorvatro.wenantiqu.activity.ai.ExamActivity;
import com.lorvatro.wenantiqu.activity.ai.ExcelActivity;
import com.lorvatro.wenantiqu.activity.ai.FavorableActivity;
import com.lorvatro.wenantiqu.activity.ai.FilmReviewActivity;
import com.lorvatro.wenantiqu.activity.ai.FolktaleActivity;
import com.lorvatro.wenantiqu.activity.ai.FriendsActivity;
import com.lorvatro.wenantiqu.activity.ai.GiveNameActivity;
import com.lorvatro.wenantiqu.activity.ai.GkthemeActivity;
import com.lorvatro.wenantiqu.activity.ai.GraduateActivity;
import com.lorvatro.wenantiqu.activity.ai.HomemadeTeaActivity;
import com.lorvatro.wenantiqu.activity.ai.HorrorStoryActivity;
import com.lorvatro.wenantiqu.activity.ai.InspirationActivity;
import com.lorvatro.wenantiqu.activity.ai.InterviewTipActivity;
import com.lorvatro.wenantiqu.activity.ai.KPIScActivity;
import com.lorvatro.wenantiqu.activity.ai.LessonPlanActivity;
import com.lorvatro.wenantiqu.activity.ai.LifeTipsActivity;
import com.lorvatro.wenantiqu.activity.ai.MailActivity;
import com.lorvatro.wenantiqu.activity.ai.MarketTitleActivity;
import com.lorvatro.wenantiqu.activity.ai.MarketingActivity;
import com.lorvatro.wenantiqu.activity.ai.MediaActivity;
import com.lorvatro.wenantiqu.activity.ai.MeetingMinActivity;
import com.lorvatro.wenantiqu.activity.ai.MilitaryTrainingActivity;
import com.lorvatro.wenantiqu.activity.ai.MonthlyActivity;
import com.lorvatro.wenantiqu.activity.ai.MoodDiaryActivity;
import com.lorvatro.wenantiqu.activity.ai.MoviesActivity;
import com.lorvatro.wenantiqu.activity.ai.NetworkHotspotsActivity;
import com.lorvatro.wenantiqu.activity.ai.NewsMakingActivity;
import com.lorvatro.wenantiqu.activity.ai.NoticeTellActivity;
import com.lorvatro.wenantiqu.activity.ai.NotificationActivity;
import com.lorvatro.wenantiqu.activity.ai.NovelActivity;
import com.lorvatro.wenantiqu.activity.ai.NovelOutlineActivity;
import com.lorvatro.wenantiqu.activity.ai.OpenaiLyricsActivity;
import com.lorvatro.wenantiqu.activity.ai.OralBroadActivity;
import com.lorvatro.wenantiqu.activity.ai.ParentingActivity;
import com.lorvatro.wenantiqu.activity.ai.PatentActivity;
import com.lorvatro.wenantiqu.activity.ai.PersonalIntroActivity;
import com.lorvatro.wenantiqu.activity.ai.PlanActivity;
import com.lorvatro.wenantiqu.activity.ai.PlotDesignActivity;
import com.lorvatro.wenantiqu.activity.ai.PoetryActivity;
import com.lorvatro.wenantiqu.activity.ai.PolishingActivity;
import com.lorvatro.wenantiqu.activity.ai.PostReadActivity;
import com.lorvatro.wenantiqu.activity.ai.PptoutActivity;
import com.lorvatro.wenantiqu.activity.ai.ProductCopyActivity;
import com.lorvatro.wenantiqu.activity.ai.ProductHeadActivity;
import com.lorvatro.wenantiqu.activity.ai.ProductHighlightsActivity;
import com.lorvatro.wenantiqu.activity.ai.ProjectActivity;
import com.lorvatro.wenantiqu.activity.ai.PromotionPlanActivity;
import com.lorvatro.wenantiqu.activity.ai.ProofreadActivity;
import com.lorvatro.wenantiqu.activity.ai.PropagandaActivity;
import com.lorvatro.wenantiqu.activity.ai.ProseActivity;
import com.lorvatro.wenantiqu.activity.ai.QuestionAnsActivity;
import com.lorvatro.wenantiqu.activity.ai.RecruitActivity;
import com.lorvatro.wenantiqu.activity.ai.RectificationReportActivity;
import com.lorvatro.wenantiqu.activity.ai.RedMarketingActivity;
import com.lorvatro.wenantiqu.activity.ai.RedRecommendActivity;
import com.lorvatro.wenantiqu.activity.ai.RedShopBriefActivity;
import com.lorvatro.wenantiqu.activity.ai.ReplyEvaluateActivity;
import com.lorvatro.wenantiqu.activity.ai.ReplytoActivity;
import com.lorvatro.wenantiqu.activity.ai.ReportWorkActivity;
import com.lorvatro.wenantiqu.activity.ai.ReportsActivity;
import com.lorvatro.wenantiqu.activity.ai.RestDpActivity;
import com.lorvatro.wenantiqu.activity.ai.ResumeOptActivity;
import com.lorvatro.wenantiqu.activity.ai.RewritesActivity;
import com.lorvatro.wenantiqu.activity.ai.SaltedFishActivity;
import com.lorvatro.wenantiqu.activity.ai.ScenicSpotActivity;
import com.lorvatro.wenantiqu.activity.ai.ScheduleActivity;
import com.lorvatro.wenantiqu.activity.ai.ScriptActivity;
import com.lorvatro.wenantiqu.activity.ai.SelfIntroductionActivity;
import com.lorvatro.wenantiqu.activity.ai.SellPointActivity;
import com.lorvatro.wenantiqu.activity.ai.SendBlessActivity;
import com.lorvatro.wenantiqu.activity.ai.SequelActivity;
import com.lorvatro.wenantiqu.activity.ai.SizeEstimationActivity;
import com.lorvatro.wenantiqu.activity.ai.SloganActivity;
import com.lorvatro.wenantiqu.activity.ai.SloganguangActivity;
import com.lorvatro.wenantiqu.activity.ai.SpInspirationActivity;
import com.lorvatro.wenantiqu.activity.ai.SpeechDraftActivity;
import com.lorvatro.wenantiqu.activity.ai.SpeechScriptActivity;
import com.lorvatro.wenantiqu.activity.ai.StarSignActivity;
import com.lorvatro.wenantiqu.activity.ai.StorietteActivity;
import com.lorvatro.wenantiqu.activity.ai.StudyActivity;
import com.lorvatro.wenantiqu.activity.ai.StudyPlanActivity;
import com.lorvatro.wenantiqu.activity.ai.SummarizeActivity;
import com.lorvatro.wenantiqu.activity.ai.SummaryActivity;
import com.lorvatro.wenantiqu.activity.ai.SwotActivity;
import com.lorvatro.wenantiqu.activity.ai.TakinginterActivity;
import com.lorvatro.wenantiqu.activity.ai.TeacherActivity;
import com.lorvatro.wenantiqu.activity.ai.TeachingActivity;
import com.lorvatro.wenantiqu.activity.ai.TenYearLateActivity;
import com.lorvatro.wenantiqu.activity.ai.ThesisHeadlineActivity;
import com.lorvatro.wenantiqu.activity.ai.ThesisOutlineActivity;
import com.lorvatro.wenantiqu.activity.ai.TitleSeoActivity;
import com.lorvatro.wenantiqu.activity.ai.TopicEntryActivity;
import com.lorvatro.wenantiqu.activity.ai.TourismMethodActivity;
import com.lorvatro.wenantiqu.activity.ai.TranslateActivity;
import com.lorvatro.wenantiqu.activity.ai.UniversalActivity;
import com.lorvatro.wenantiqu.activity.ai.VideoCommentaryActivity;
import com.lorvatro.wenantiqu.activity.ai.VideoScriptActivity;
import com.lorvatro.wenantiqu.activity.ai.WananchiAuthorActivity;
import com.lorvatro.wenantiqu.activity.ai.WananchiTitleActivity;
import com.lorvatro.wenantiqu.activity.ai.WeMediaActivity;
import com.lorvatro.wenantiqu.activity.ai.WebsiteActivity;
import com.lorvatro.wenantiqu.activity.ai.WeightLossActivity;
import com.lorvatro.wenantiqu.activity.ai.WorkReportActivity;
import com.lorvatro.wenantiqu.activity.ai.WorkplanActivity;
import com.lorvatro.wenantiqu.activity.ai.WritePlanActivity;
import com.lorvatro.wenantiqu.activity.ai.WriteReflectActivity;
import com.lorvatro.wenantiqu.activity.ai.WriteSpeechActivity;
import com.lorvatro.wenantiqu.activity.ai.WriteStoryActivity;
import com.lorvatro.wenantiqu.activity.ai.YearEndSummaryActivity;
import com.lorvatro.wenantiqu.adapter.multitype.MultiTypeAdapter;
import com.lorvatro.wenantiqu.util.ScrollTextView;
import com.lorvatro.wenantiqu.util.entity.FunctionBean;
import com.lorvatro.wenantiqu.util.entity.FunctionViewBinder;
import com.lorvatro.wenantiqu.util.entity.LoadingBean;
import com.lorvatro.wenantiqu.util.entity.LoadingEndBean;
import com.lorvatro.wenantiqu.util.entity.LoadingEndViewBinder;
import com.lorvatro.wenantiqu.util.entity.LoadingViewBinder;
import com.lorvatro.wenantiqu.widgets.MyPaddingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Acts as two listeners. As View.OnClickListener it handles the banner close icon. As
 * FunctionViewBinder.ClickInterface it receives every card tap through onButtonClick. Instance
 * state is the view references, the adapter and the items list. The lookup and catalog data that
 * outlive one instance sit in static fields.
 */
public  class AiSubFragment extends BaseAsyncLazyFragment implements View.OnClickListener, FunctionViewBinder.ClickInterface{

    /**
     * Created in initData, so a call to getData before initData has run fails on the null adapter.
     * It shows whatever items holds when getData passes the list in and calls
     * notifyDataSetChanged.
     */
    protected MultiTypeAdapter adapter;

    /**
     * Backing list for the grid. Every doClassType method clears it and refills it in place, so
     * after a build it holds exactly the cards of one category. The builders do not notify the
     * adapter themselves; getData does that afterwards.
     */
    List<Object> items = new ArrayList<>();

    /**
     * Column count for the StaggeredGridLayoutManager built in initData; the grid scrolls
     * vertically with two columns of cards.
     */
    private static final int SPAN_COUNT = 2;

    /**
     * Draws each FunctionBean card. initData hands it this fragment as the click target, which is
     * how a tap reaches onButtonClick.
     */
    private FunctionViewBinder functionViewBinder;


    /**
     * The banner text, close icon, banner container and grid are filled by initView from the
     * layout named by getLayoutId. initData dereferences all four, so initView must have run
     * first.
     */
    private ScrollTextView tv_ad_content;
    private ImageView iv_close_msg;
    private RelativeLayout rl_top_msg;
    private RecyclerView recycler_view;

    /**
     * Shared across every instance for as long as the class stays loaded. A builder appends a bean
     * only when its title text is not yet in allFunctionTieleList, so this list holds the first
     * bean built for each distinct title. Because initData always runs doClassType0 first, titles
     * from the home list keep their IDs 0 to 63 here.
     */
    public static   List<FunctionBean> allFunctionList = new ArrayList<>();
    /**
     * Title texts in the same order as allFunctionList, used only as the membership test before
     * appending. The two lists grow together, and the test is a linear contains over the whole
     * list.
     */
    public static   List<String> allFunctionTieleList = new ArrayList<>();


    private int random = 66;


    /**
     * Maps a card's title text to its displayed hot value. The first build that meets a title
     * draws a random number and stores it. Every later build for the same text, in any category or
     * instance, reuses it, so a card's number stays fixed while the class is loaded.
     */
    public static HashMap<String,String> allHotMaps = new HashMap<>();
    public String getClassType() {
        return classType;
    }

    /**
     * Only records the value. No list is rebuilt until getData runs again, and getData reads
     * classType at that moment.
     */
    public void setClassType(String classType) {
        this.classType = classType;
    }

    /**
     * Selects which builder getData runs. It defaults to "0", the home list, and getData
     * recognises "0" to "10". The mapping to doClassType methods does not follow numeric order;
     * for example "1" runs doClassType3. Any other value runs no builder.
     */
    String classType = "0";


    /**
     * Looks up the banner container, its scrolling text, its close icon and the grid through the
     * base class's findView. The casts assume the layout declares those ids with these view types.
     */
    @Override
    protected void initView() {
        rl_top_msg = (RelativeLayout) findView(R.id.rl_top_msg);
        tv_ad_content = (ScrollTextView) findView(R.id.tv_ad_content);
        iv_close_msg = (ImageView) findView(R.id.iv_close_msg);
        recycler_view = (RecyclerView) findView(R.id.recycler_view);
    }

    /**
     * Order matters here. The adapter and binder are created and registered before the grid
     * receives the adapter. The list is built last, so getData's setItems and notifyDataSetChanged
     * land on a fully configured RecyclerView.
     */
    @Override
    protected void initData() {
        // Declares that adapter changes do not change the RecyclerView's own size, so item changes
        // need no relayout of the RecyclerView itself.
        recycler_view.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();
        functionViewBinder = new FunctionViewBinder();
        // Card taps reach onButtonClick only through this registration; without it the binder has
        // no target to call.
        functionViewBinder.setOnclick(this);
        // getActivity() is dereferenced directly, so this must run while the fragment is attached
        // to an activity.
        tv_ad_content.setText(getActivity().getString(R.string.marquee_text));
        // The only view wired to onClick, which is why onClick handles a single id.
        iv_close_msg.setOnClickListener(this);

     // The banner shows only when ZZApplication.qudao contains "oppo" and
     // ZZApplication.isScrollContentShow is still true; every other case hides it. The flag is
     // read through the class, so closing the banner in one instance also hides it in every
     // instance set up afterwards.
     if(ZZApplication.qudao.contains("oppo")){
         if(ZZApplication.isScrollContentShow){
             rl_top_msg.setVisibility(View.VISIBLE);
         }else{
             rl_top_msg.setVisibility(View.GONE);
         }
     }else{
         rl_top_msg.setVisibility(View.GONE);
     }

        // Associates FunctionBean with the card binder. The builders in this class put only
        // FunctionBean objects into items, so every visible card goes through functionViewBinder.
        adapter.register(com.lorvatro.wenantiqu.util.entity.FunctionBean.class, functionViewBinder);


        adapter.register(LoadingBean.class, new LoadingViewBinder());
        adapter.register(LoadingEndBean.class, new LoadingEndViewBinder());

        // Two columns scrolling vertically. In a staggered grid each card keeps its own height
        // instead of being aligned in rows.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(SPAN_COUNT,StaggeredGridLayoutManager.VERTICAL);

        recycler_view.setLayoutManager(manager);
        recycler_view.addItemDecoration(new MyPaddingDecoration(getActivity()));
        recycler_view.setAdapter(adapter);

        // doClassType0 runs unconditionally first, so the 64 home cards seed allFunctionList,
        // allFunctionTieleList and allHotMaps whatever classType is. getData then clears items and
        // builds the selected category, so for "0" the home list is simply built twice. If
        // classType matches no branch, the grid shows the home list left by this call.
        initAllFunctionData();
        getData();

    }


    /**
     * Layout this fragment uses. It must declare rl_top_msg, tv_ad_content, iv_close_msg and
     * recycler_view, which initView looks up by id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_fragment_hot;
    }



    /**
     * Reacts only to the banner close icon; any other id falls through the switch with no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){


            case R.id.iv_close_msg:
                // The flag is cleared as well as the view hidden, so the choice outlives this
                // view. initData in any later instance reads the flag and keeps the banner gone.
                ZZApplication.isScrollContentShow = false;
                rl_top_msg.setVisibility(View.GONE);
                break;
        }

    }


    /**
     *   首页热门(0-63)与各分类(100起)的功能ID跳转到同一批页面
     */
    @Override
    public void onButtonClick(FunctionBean bean) {
        // Dispatches on the string ID set by the builders. Each ID band belongs to one builder:
        // 0-63 to doClassType0, the 100s to doClassType1, the 200s to doClassType2, and so on up
        // to 1000-1007 from doClassType10. Several IDs from different bands can therefore open one
        // screen. Each target gets a plain explicit Intent with no extras, so which card or list
        // launched it is not passed along.
        switch (bean.getFunctionId()) {
            // Example: with classType "4", getData runs doClassType1. Its first card gets ID 100
            // and lands here, on the same screen as home card 0 and category card 1000.
            case "0":
            case "1000":
            case "100":
                startActivity(new Intent(getContext(), UniversalActivity.class));
                break;
            case "1":
            case "1001":
            case "101":
                startActivity(new Intent(getContext(), CopyWriteActivity.class));
                break;
            case "2":
            case "1002":
            case "102":
                startActivity(new Intent(getContext(), MediaActivity.class));
                break;
            case "3":
            case "1003":
            case "103":
                startActivity(new Intent(getContext(), RedRecommendActivity.class));
                break;
            // Home IDs pair into different bands. Home card 4 shares its screen with 1004 and with
            // 300, the first card of doClassType3, not with anything in the 100s.
            case "4":
            case "1004":
            case "300":
                startActivity(new Intent(getContext(), VideoScriptActivity.class));
                break;

            case "5":
            case "1005":
            case "400":
                startActivity(new Intent(getContext(), ArticleExpActivity.class));
                break;
            case "6":
            case "1006":
            case "500":
                startActivity(new Intent(getContext(), CompositionActivity.class));
                break;
            case "7":
            case "1007":
            case "401":
                startActivity(new Intent(getContext(), NovelActivity.class));
                break;
            // From here on, home IDs pair with one category ID only. doClassType10 builds just
            // eight cards, so the 1000 series stops at 1007.
            case "8":
            case "104":
                startActivity(new Intent(getContext(), InspirationActivity.class));
                break;
            case "9":
            case "301":
                startActivity(new Intent(getContext(), DeliveryCopyActivity.class));
                break;
            case "10":
            case "402":
                startActivity(new Intent(getContext(), SequelActivity.class));
                break;
            case "11":
            case "403":
                startActivity(new Intent(getContext(), PoetryActivity.class));
                break;
            case "12":
            case "105":
                startActivity(new Intent(getContext(), QuestionAnsActivity.class));
                break;
            case "13":
            case "404":
                startActivity(new Intent(getContext(), RewritesActivity.class));
                break;
            case "14":
            case "106":
                startActivity(new Intent(getContext(), FriendsActivity.class));
                break;
            case "15":
            case "405":
                startActivity(new Intent(getContext(), ArticleMainActivity.class));
                break;
            case "16":
            case "600":
                startActivity(new Intent(getContext(), MarketTitleActivity.class));
                break;
            case "17":
            case "200":
                startActivity(new Intent(getContext(), MonthlyActivity.class));
                break;
            case "18":
            case "201":
                startActivity(new Intent(getContext(), ReportsActivity.class));
                break;
            case "19":
            case "406":
                startActivity(new Intent(getContext(), PolishingActivity.class));
                break;
            case "20":
            case "601":
                startActivity(new Intent(getContext(), TitleSeoActivity.class));
                break;
            // Pairs do not follow category order: home card 21 goes with 902 from doClassType9,
            // while home card 22 goes with 603 from doClassType6.
            case "21":
            case "902":
                startActivity(new Intent(getContext(), ReplyEvaluateActivity.class));
                break;
            case "22":
            case "603":
                startActivity(new Intent(getContext(), SloganguangActivity.class));
                break;
            case "23":
            case "903":
                startActivity(new Intent(getContext(), ProductCopyActivity.class));
                break;
            case "24":
            case "303":
                startActivity(new Intent(getContext(), MarketingActivity.class));
                break;
            case "25":
            case "802":
                startActivity(new Intent(getContext(), TourismMethodActivity.class));
                break;
            case "26":
            case "803":
                startActivity(new Intent(getContext(), GiveNameActivity.class));
                break;
            case "27":
            case "804":
                startActivity(new Intent(getContext(), FavorableActivity.class));
                break;
            case "28":
            case "204":
                startActivity(new Intent(getContext(), RecruitActivity.class));
                break;
            case "29":
            case "702":
                startActivity(new Intent(getContext(), SendBlessActivity.class));
                break;
            case "30":
            case "703":
                startActivity(new Intent(getContext(), AiDeswordActivity.class));
                break;
            case "31":
            case "205":
                startActivity(new Intent(getContext(), ExcelActivity.class));
                break;
            case "32":
            case "604":
                startActivity(new Intent(getContext(), SloganActivity.class));
                break;
            case "33":
            case "206":
                startActivity(new Intent(getContext(), SwotActivity.class));
                break;
            case "34":
            case "207":
                startActivity(new Intent(getContext(), StudyActivity.class));
                break;
            case "35":
            case "208":
                startActivity(new Intent(getContext(), PptoutActivity.class));
                break;
            case "36":
            case "209":
                startActivity(new Intent(getContext(), DocumentActivity.class));
                break;
            case "37":
            case "304":
                startActivity(new Intent(getContext(), OralBroadActivity.class));
                break;
            case "38":
            case "305":
                startActivity(new Intent(getContext(), CatchopenActivity.class));
                break;
            case "39":
            case "504":
                startActivity(new Intent(getContext(), PostReadActivity.class));
                break;
            case "40":
            case "210":
                startActivity(new Intent(getContext(), WorkReportActivity.class));
                break;
            case "41":
            case "211":
                startActivity(new Intent(getContext(), ResumeOptActivity.class));
                break;
            case "42":
            case "212":
                startActivity(new Intent(getContext(), MeetingMinActivity.class));
                break;
            case "43":
            case "411":
                startActivity(new Intent(getContext(), SpeechScriptActivity.class));
                break;
            case "44":
            case "505":
                startActivity(new Intent(getContext(), ThesisOutlineActivity.class));
                break;
            case "45":
            case "214":
                startActivity(new Intent(getContext(), InterviewTipActivity.class));
                break;
            case "46":
            case "215":
                startActivity(new Intent(getContext(), LessonPlanActivity.class));
                break;
            case "47":
            case "216":
                startActivity(new Intent(getContext(), AgreementActivity.class));
                break;
            case "48":
            case "217":
                startActivity(new Intent(getContext(), SpeechDraftActivity.class));
                break;
            case "49":
            case "806":
                startActivity(new Intent(getContext(), ApologiesActivity.class));
                break;
            case "50":
            case "507":
                startActivity(new Intent(getContext(), ThesisHeadlineActivity.class));
                break;
            case "51":
            case "412":
             startActivity(new Intent(getContext(), CrosstalkScriptActivity.class));
             break;
            case "52":
            case "813":
                startActivity(new Intent(getContext(), FilmReviewActivity.class));
                break;
            case "53":
            case "225":
                startActivity(new Intent(getContext(), PlanActivity.class));
                break;
            case "54":
            case "306":
                startActivity(new Intent(getContext(), PlotDesignActivity.class));
                break;
            case "55":
            case "307":
                startActivity(new Intent(getContext(), SpInspirationActivity.class));
                break;
            case "56":
            case "308":
             startActivity(new Intent(getContext(), MoviesActivity.class));
             break;
            case "57":
            case "233":
                startActivity(new Intent(getContext(), YearEndSummaryActivity.class));
                break;
            case "58":
            case "235":
                startActivity(new Intent(getContext(), WriteReflectActivity.class));
                break;
            case "59":
            case "236":
                startActivity(new Intent(getContext(), WritePlanActivity.class));
                break;

            // Home cards 60 to 63 pair with IDs scattered across earlier bands (107, 309, 310,
            // 418). The pairing follows the target screen, not a card's position in either list.
            case "60":
            case "107":
                startActivity(new Intent(getContext(), WananchiAuthorActivity.class));
                break;
            case "61":
            case "309":
                startActivity(new Intent(getContext(), VideoCommentaryActivity.class));
                break;
            case "62":
            case "310":
                startActivity(new Intent(getContext(), NetworkHotspotsActivity.class));
                break;
            case "63":
            case "418":
                startActivity(new Intent(getContext(), FolktaleActivity.class));
                break;
            // Cases from here on carry a single ID. They are reachable only from a category list,
            // because no home card opens these screens.
            case "108":
                startActivity(new Intent(getContext(), WananchiTitleActivity.class));
                break;
            case "109":
                startActivity(new Intent(getContext(), ParentingActivity.class));
                break;
            case "110":
                startActivity(new Intent(getContext(), SummaryActivity.class));
                break;



            // Remaining IDs from doClassType2's band of 200 to 248; the IDs of that band that pair
            // with a home card are handled above.
            case "202":
                startActivity(new Intent(getContext(), CreationweekActivity.class));
                break;
            case "203":
                startActivity(new Intent(getContext(), MailActivity.class));
                break;
            case "213":
                startActivity(new Intent(getContext(), KPIScActivity.class));
                break;
            case "218":
                startActivity(new Intent(getContext(), ScheduleActivity.class));
                break;
            case "219":
                startActivity(new Intent(getContext(), TeacherActivity.class));
                break;
            case "220":
                startActivity(new Intent(getContext(), TakinginterActivity.class));
                break;
            case "221":
                startActivity(new Intent(getContext(), NoticeTellActivity.class));
                break;
            case "222":
                startActivity(new Intent(getContext(), ProjectActivity.class));
                break;
            case "223":
                startActivity(new Intent(getContext(), CoverLetterActivity.class));
                break;



            case "224":
                startActivity(new Intent(getContext(), ReplytoActivity.class));
                break;


            case "226":
                startActivity(new Intent(getContext(), WebsiteActivity.class));
                break;
            case "227":
                startActivity(new Intent(getContext(), TopicEntryActivity.class));
                break;
            case "228":
                startActivity(new Intent(getContext(), SizeEstimationActivity.class));
                break;
            case "229":
                startActivity(new Intent(getContext(), PatentActivity.class));
                break;
            case "230":
                startActivity(new Intent(getContext(), TeachingActivity.class));
                break;
            case "231":
                startActivity(new Intent(getContext(), DocumentsActivity.class));
                break;
            case "232":
                startActivity(new Intent(getContext(), EventPlanActivity.class));
                break;
            case "234":
                startActivity(new Intent(getContext(), SummarizeActivity.class));
                break;
            case "237":
                startActivity(new Intent(getContext(), WriteSpeechActivity.class));
                break;
            case "238":
                startActivity(new Intent(getContext(), DeedActivity.class));
                break;
            case "239":
             startActivity(new Intent(getContext(), RectificationReportActivity.class));
             break;
            case "240":
                startActivity(new Intent(getContext(), NewsMakingActivity.class));
                break;
            case "241":
                startActivity(new Intent(getContext(), BusinessPlanActivity.class));
                break;


            case "242":
                startActivity(new Intent(getContext(), EveningPlanActivity.class));
                break;
            case "243":
                startActivity(new Intent(getContext(), WorkplanActivity.class));
                break;
            case "244":
                startActivity(new Intent(getContext(), AnnualSummaryActivity.class));
                break;
            case "245":
                startActivity(new Intent(getContext(), ReportWorkActivity.class));
                break;
            case "246":
                startActivity(new Intent(getContext(), CongraActivity.class));
                break;
            case "247":
                startActivity(new Intent(getContext(), NotificationActivity.class));
                break;
            case "248":
                startActivity(new Intent(getContext(), PromotionPlanActivity.class));
                break;


            // Remaining IDs from doClassType3's band of 300 to 311.
            case "302":
                startActivity(new Intent(getContext(), ScriptActivity.class));
                break;

            case "311":
                startActivity(new Intent(getContext(), WeMediaActivity.class));
                break;

            // Remaining IDs from doClassType4's band of 400 to 418.
            case "407":
                startActivity(new Intent(getContext(), ProofreadActivity.class));
                break;
            case "408":
                startActivity(new Intent(getContext(), TranslateActivity.class));
                break;
            case "409":
                startActivity(new Intent(getContext(), TenYearLateActivity.class));
                break;
            case "410":
                startActivity(new Intent(getContext(), HorrorStoryActivity.class));
                break;
            case "413":
                startActivity(new Intent(getContext(), NovelOutlineActivity.class));
                break;
            case "414":
                startActivity(new Intent(getContext(), OpenaiLyricsActivity.class));
                break;
            case "415":
                startActivity(new Intent(getContext(), ProseActivity.class));
                break;
            case "416":
                startActivity(new Intent(getContext(), CharacterActivity.class));
                break;
            case "417":
                startActivity(new Intent(getContext(), WriteStoryActivity.class));
                break;
            // Remaining IDs from doClassType5's band of 500 to 511.
            case "501":
                startActivity(new Intent(getContext(), DisciplineActivity.class));
                break;
            case "502":
                startActivity(new Intent(getContext(), StudyPlanActivity.class));
                break;
            case "503":
                startActivity(new Intent(getContext(), MilitaryTrainingActivity.class));
                break;
            case "506":
                startActivity(new Intent(getContext(), GraduateActivity.class));
                break;
            case "508":
                startActivity(new Intent(getContext(), GkthemeActivity.class));
                break;
            case "509":
                startActivity(new Intent(getContext(), EssayWritingActivity.class));
                break;
            case "510":
                startActivity(new Intent(getContext(), ExamActivity.class));
                break;
            case "511":
                startActivity(new Intent(getContext(), EnglishSpellingActivity.class));
                break;


            // Remaining IDs from doClassType6's band of 600 to 607.
            case "602":
                startActivity(new Intent(getContext(), ProductHighlightsActivity.class));
                break;
            case "605":
                startActivity(new Intent(getContext(), BrandBriefActivity.class));
                break;
            case "606":
                startActivity(new Intent(getContext(), ContentWnActivity.class));
                break;
            case "607":
                startActivity(new Intent(getContext(), PropagandaActivity.class));
                break;
            // Remaining IDs from doClassType7's band of 700 to 703.
            case "700":
                startActivity(new Intent(getContext(), PersonalIntroActivity.class));
                break;
            case "701":
                startActivity(new Intent(getContext(), MoodDiaryActivity.class));
                break;
            // Remaining IDs from doClassType8's band of 800 to 822.
            case "800":
                startActivity(new Intent(getContext(), RestDpActivity.class));
                break;
            case "801":
                startActivity(new Intent(getContext(), ChefDishActivity.class));
                break;
            case "805":
                startActivity(new Intent(getContext(), WeightLossActivity.class));
                break;
            case "807":
                startActivity(new Intent(getContext(), DatingGuidanceActivity.class));
                break;
            case "808":
                startActivity(new Intent(getContext(), DatingInviteActivity.class));
                break;
            case "809":
                startActivity(new Intent(getContext(), SelfIntroductionActivity.class));
                break;
            case "810":
                startActivity(new Intent(getContext(), StarSignActivity.class));
                break;
            case "811":
                startActivity(new Intent(getContext(), LifeTipsActivity.class));
                break;
            case "812":
                startActivity(new Intent(getContext(), CityWalkActivity.class));
                break;
            case "814":
                startActivity(new Intent(getContext(), ComputerActivity.class));
                break;
            case "815":
                startActivity(new Intent(getContext(), BreakUpActivity.class));
                break;
            case "816":
                startActivity(new Intent(getContext(), StorietteActivity.class));
                break;
            case "817":
                startActivity(new Intent(getContext(), AskForLeaveActivity.class));
                break;
            case "818":
                startActivity(new Intent(getContext(), DeliveryActivity.class));
                break;
            case "819":
                startActivity(new Intent(getContext(), HomemadeTeaActivity.class));
                break;
            case "820":
                startActivity(new Intent(getContext(), AcneWarningActivity.class));
                break;
            case "821":
                startActivity(new Intent(getContext(), AntitheticalActivity.class));
                break;
            case "822":
                startActivity(new Intent(getContext(), ScenicSpotActivity.class));
                break;
            // Remaining IDs from doClassType9's band of 900 to 909.
            case "900":
                startActivity(new Intent(getContext(), CustomerReplyActivity.class));
                break;
            case "901":
                startActivity(new Intent(getContext(), SellPointActivity.class));
                break;
            case "904":
                startActivity(new Intent(getContext(), ECommerceActivity.class));
                break;
            case "905":
                startActivity(new Intent(getContext(), ProductHeadActivity.class));
                break;
            case "906":
                startActivity(new Intent(getContext(), BuyCommentActivity.class));
                break;
            case "907":
                startActivity(new Intent(getContext(), RedShopBriefActivity.class));
                break;
            case "908":
                startActivity(new Intent(getContext(), RedMarketingActivity.class));
                break;
          case "909":
                startActivity(new Intent(getContext(), SaltedFishActivity.class));
                  break;

            // Every ID the builders in this class produce has a case above, so this branch is
            // reached only by IDs set elsewhere. It ignores them with no feedback.
            default:break;
        }


   }




    /**
     * Builds the home list once to seed the static catalog and hot values. It also leaves items
     * holding the 64 home cards until getData replaces them.
     */
    public void initAllFunctionData() {

                doClassType0();
    }


    // 按当前分类类型加载对应的功能列表
    public void getData() {
         // Each classType picks one builder and so one ID band: "0" home 0-63, "1" 300s, "2" 900s,
         // "3" 800s, "4" 100s, "5" 400s, "6" 200s, "7" 600s, "8" 500s, "9" 700s, "10" 1000-1007.
         // Example: "5" runs doClassType4, and its third card, ID 402, opens the same screen as
         // home card 10.
         if ("0".equals(classType)) {
            doClassType0();
        } else if ("1".equals(classType)) {
            doClassType3();
        } else if ("2".equals(classType)) {
            doClassType9();
        } else if ("3".equals(classType)) {
            doClassType8();
        } else if ("4".equals(classType)) {
            doClassType1();
        } else if ("5".equals(classType)) {
            doClassType4();
        } else if ("6".equals(classType)) {
            doClassType2();
        } else if ("7".equals(classType)) {
            doClassType6();
        } else if ("8".equals(classType)) {
            doClassType5();
        } else if ("9".equals(classType)) {
            doClassType7();
        }else if ("10".equals(classType)) {
             doClassType10();
         }

        // Passes the freshly rebuilt list and forces a full rebind. When classType matched no
        // branch, items is unchanged, and the grid redraws whatever the last build left.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }



    /**
     * Builds the home list: 64 cards with IDs "0" to "63". Every builder uses the same loop shape.
     * It creates a bean, sets the ID from the index plus the builder's base, and sets logo, title
     * and description from the parallel arrays. It then attaches a hot value, registers the bean
     * in the static catalog if its title is new, and appends it to items.
     */
    public void doClassType0() {
        // titleId, logoId and tipsId are parallel: position i of each describes the same card. The
        // loop runs over titleId's length, so the other two must be at least as long or indexing
        // throws ArrayIndexOutOfBoundsException. Inserting or removing an entry shifts every later
        // card's ID and its target in onButtonClick.
        int[] titleId = new int[]{R.string.home_page_hot_1, R.string.home_page_hot_2, R.string.home_page_hot_3, R.string.home_page_hot_4, R.string.home_page_hot_5, R.string.home_page_hot_6, R.string.home_page_hot_7, R.string.home_page_hot_8, R.string.home_page_hot_9, R.string.home_page_hot_10, R.string.home_page_hot_11, R.string.home_page_hot_12, R.string.home_page_hot_13, R.string.home_page_hot_14, R.string.home_page_hot_15, R.string.home_page_hot_16, R.string.home_page_hot_17, R.string.home_page_hot_18, R.string.home_page_hot_19, R.string.home_page_hot_20, R.string.home_page_hot_21, R.string.home_page_hot_22, R.string.home_page_hot_23, R.string.home_page_hot_24, R.string.home_page_hot_25, R.string.home_page_hot_26, R.string.home_page_hot_27, R.string.home_page_hot_28, R.string.home_page_hot_29, R.string.home_page_hot_30, R.string.home_page_hot_31, R.string.home_page_hot_32, R.string.home_page_hot_33, R.string.home_page_hot_34, R.string.home_page_hot_35, R.string.home_page_hot_36, R.string.home_page_hot_37, R.string.home_page_hot_38, R.string.home_page_hot_39, R.string.home_page_hot_40, R.string.home_page_hot_41, R.string.home_page_hot_42, R.string.home_page_hot_43, R.string.home_page_hot_44, R.string.home_page_hot_45, R.string.home_page_hot_46, R.string.home_page_hot_47
                ,R.string.home_page_hot_48,R.string.home_page_hot_49,R.string.home_page_hot_50,R.string.home_page_hot_51,R.string.home_page_hot_52,R.string.home_page_hot_53,R.string.home_page_hot_54,R.string.home_page_hot_55,R.string.home_page_hot_56,R.string.home_page_hot_57,R.string.home_page_hot_58,R.string.home_page_hot_59,R.string.home_page_hot_60,R.string.home_page_hot_61,R.string.home_page_hot_62,R.string.home_page_hot_63,R.string.home_page_hot_64
        };
        // Drawable for each position. The order must follow titleId exactly, since nothing checks
        // that a logo and a title agree.
        int[] logoId = new int[]{R.drawable.home_wannengmuban, R.drawable.home_chuangyiwenan, R.drawable.home_xinmeitixiezhuo, R.drawable.home_xiaohongshubijibiaoti, R.drawable.home_page_video_scripts, R.drawable.home_wenzhangkuoxie, R.drawable.home_zhuowen, R.drawable.home_xingshuo, R.drawable.home_neironglinggan, R.drawable.home_page_goods, R.drawable.home_xuxie, R.drawable.home_shige, R.drawable.home_zhihuwenda, R.drawable.home_gaixiewenzhang, R.drawable.home_pengyouquanshenqi, R.drawable.home_wenbenzhongjie, R.drawable.home_yingxianbiaoti, R.drawable.home_ribaozhoubao, R.drawable.home_xiebaogao, R.drawable.home_wenbenrunse, R.drawable.home_biaotiyouhua, R.drawable.hone_huifupinglun, R.drawable.home_guanggaoyu, R.drawable.hone_chanpinwenan, R.drawable.home_page_marketing, R.drawable.home_luyougongnue, R.drawable.home_qimingzhi, R.drawable.home_haopingwenan, R.drawable.home_zhaopingyaoqiu, R.drawable.home_songzhufu, R.drawable.home_huihua, R.drawable.home_excelgongsishengchen, R.drawable.home_sloganshengchenqi, R.drawable.home_swotfenxi, R.drawable.home_hangyeyanjiufangxiang, R.drawable.home_pptdagang, R.drawable.home_gongwenzhushou, R.drawable.home_page_feed, R.drawable.home_page_beginning, R.drawable.home_duhougan, R.drawable.home_gongzhuohuibao, R.drawable.home_jianliyouhua, R.drawable.home_huiyijiyao, R.drawable.home_yanjianggao, R.drawable.home_lunwenxiezhuodagang, R.drawable.home_mianshijianyi, R.drawable.home_jiaoaizuanxie, R.drawable.home_hetongmuban, R.drawable.home_fayangao, R.drawable.home_zhiqianwen, R.drawable.home_lunwenkaitibaogao, R.drawable.home_xiangshenjuben, R.drawable.home_dianyingyingping, R.drawable.home_huodongjihua, R.drawable.home_duanshipingjuqingsheji, R.drawable.home_page_story, R.drawable.home_yingshijieshuo, R.drawable.home_nianxhongxhongjie, R.drawable.home_xiexinde, R.drawable.home_xiefangan, R.drawable.home_gongzhonghaowannengxiezhuo, R.drawable.home_page_commentary, R.drawable.home_page_copywriting,R.drawable.home_douyinmingjiangushi
                  };


        // Description string for each position, in the same order as titleId.
        int[] tipsId = new int[]{R.string.home_page_hot_1_tips, R.string.home_page_hot_2_tips, R.string.home_page_hot_3_tips, R.string.home_page_hot_4_tips, R.string.home_page_hot_5_tips, R.string.home_page_hot_6_tips, R.string.home_page_hot_7_tips, R.string.home_page_hot_8_tips, R.string.home_page_hot_9_tips, R.string.home_page_hot_10_tips, R.string.home_page_hot_11_tips, R.string.home_page_hot_12_tips, R.string.home_page_hot_13_tips, R.string.home_page_hot_14_tips, R.string.home_page_hot_15_tips, R.string.home_page_hot_16_tips, R.string.home_page_hot_17_tips, R.string.home_page_hot_18_tips, R.string.home_page_hot_19_tips, R.string.home_page_hot_20_tips, R.string.home_page_hot_21_tips, R.string.home_page_hot_22_tips, R.string.home_page_hot_23_tips, R.string.home_page_hot_24_tips, R.string.home_page_hot_25_tips, R.string.home_page_hot_26_tips, R.string.home_page_hot_27_tips, R.string.home_page_hot_28_tips, R.string.home_page_hot_29_tips, R.string.home_page_hot_30_tips, R.string.home_page_hot_31_tips, R.string.home_page_hot_32_tips, R.string.home_page_hot_33_tips, R.string.home_page_hot_34_tips, R.string.home_page_hot_35_tips, R.string.home_page_hot_36_tips, R.string.home_page_hot_37_tips, R.string.home_page_hot_38_tips, R.string.home_page_hot_39_tips, R.string.home_page_hot_40_tips, R.string.home_page_hot_41_tips, R.string.home_page_hot_42_tips, R.string.home_page_hot_43_tips, R.string.home_page_hot_44_tips, R.string.home_page_hot_45_tips, R.string.home_page_hot_46_tips, R.string.home_page_hot_47_tips,
              R.string.home_page_hot_48_tips,R.string.home_page_hot_49_tips,R.string.home_page_hot_50_tips,R.string.home_page_hot_51_tips,R.string.home_page_hot_52_tips,R.string.home_page_hot_53_tips,R.string.home_page_hot_54_tips,R.string.home_page_hot_55_tips,R.string.home_page_hot_56_tips,R.string.home_page_hot_57_tips,R.string.home_page_hot_58_tips,R.string.home_page_hot_59_tips,R.string.home_page_hot_60_tips,R.string.home_page_hot_61_tips,R.string.home_page_hot_62_tips,R.string.home_page_hot_63_tips,R.string.home_page_hot_64_tips



        };

        // Cleared first, so a rebuild replaces the previous category rather than appending to it.
        items.clear();
        for (int i = 0; i < titleId.length; i++) {
            FunctionBean functionBean = new FunctionBean();


            // The ID is the position as text, so home card i dispatches on String.valueOf(i) in
            // onButtonClick. Reordering the arrays changes which screen each card opens.
            functionBean.setFunctionId(String.valueOf(i));


            functionBean.setLogoResId(logoId[i]);
            // Fragment.getString needs the fragment attached to a context; called while detached
            // it throws IllegalStateException. The same holds in every builder.
            functionBean.setTitle(getString(titleId[i]));
            functionBean.setDesc(getString(tipsId[i]));

            // The hot value is looked up by title text, not by ID, so cards with the same text in
            // different categories show the same number.
            String hotStr="";
            if(allHotMaps.containsKey(functionBean.getTitle())){
                hotStr = allHotMaps.get(functionBean.getTitle());
            }else{
                Random random = new Random();
                 // nextInt(100000) gives 0 to 99999. The modulo leaves 0 to 99000 unchanged and
                 // folds 99001 to 99999 onto 0 to 998, then 1000 is added, so the result lies
                 // between 1000 and 100000. A draw of 42 gives 1042, 99000 gives 100000, and 99500
                 // gives 499 + 1000 = 1499. Values 1000 to 1998 can each come from two draws.
                 hotStr= (random.nextInt(100000) % (99001)+1000)+ "";
                // Stored at once, so later builds reuse this number instead of drawing again,
                // including the same title shown in another category.
                allHotMaps.put(functionBean.getTitle(),hotStr);
            }
            functionBean.setHotValue(hotStr);

            // A catalog entry is added only for a title text not seen before. With duplicates, the
            // first bean, with its first ID, stays in allFunctionList.
            if(!allFunctionTieleList.contains(functionBean.getTitle())){
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
            // Appended whether or not it entered the catalog, so the visible list does not depend
            // on what earlier builds registered.
            items.add(functionBean);
        }

    }

    /**
     * Builds the list getData shows for classType "4": 11 cards with IDs "100" to "110". Apart
     * from the array contents and the ID base, the loop matches doClassType0, including hot-value
     * reuse and catalog registration.
     */
    public void doClassType1() {
        int[] titleId = new int[]{R.string.home_page_2_1, R.string.home_page_2_2, R.string.home_page_2_3, R.string.home_page_2_4, R.string.home_page_2_5, R.string.home_page_2_6, R.string.home_page_2_7, R.string.home_page_2_8, R.string.home_page_2_9, R.string.home_page_2_10, R.string.home_page_2_11};
        int[] logoId = new int[]{R.drawable.home_wannengmuban, R.drawable.home_chuangyiwenan, R.drawable.home_xinmeitixiezhuo, R.drawable.home_xiaohongshubijibiaoti, R.drawable.home_neironglinggan, R.drawable.home_zhihuwenda, R.drawable.home_pengyouquanshenqi, R.drawable.home_gongzhonghaowannengxiezhuo, R.drawable.home_gongzhonghaobiaoti, R.drawable.home_mujingyuer, R.drawable.home_wenbenzhaiyao};
        int[] tipsId = new int[]{R.string.home_page_2_1_tips, R.string.home_page_2_2_tips, R.string.home_page_2_3_tips, R.string.home_page_2_4_tips, R.string.home_page_2_5_tips, R.string.home_page_2_6_tips, R.string.home_page_2_7_tips, R.string.home_page_2_8_tips, R.string.home_page_2_9_tips, R.string.home_page_2_10_tips, R.string.home_page_2_11_tips
        };

        items.clear();
        for (int i = 0; i < titleId.length; i++) {
            FunctionBean functionBean = new FunctionBean();
            // Base 100 keeps these IDs apart from the home band. Position 0 gives "100", which
            // onButtonClick opens like home card 0.
            functionBean.setFunctionId(String.valueOf(i + 100));
            functionBean.setLogoResId(logoId[i]);
            functionBean.setTitle(getString(titleId[i]));
            functionBean.setDesc(getString(tipsId[i]));
            String hotStr="";
            if(allHotMaps.containsKey(functionBean.getTitle())){
                hotStr = allHotMaps.get(functionBean.getTitle());
            }else{
                Random random = new Random();
                hotStr= (random.nextInt(100000) % (99001)+1000)+ "";
                allHotMaps.put(functionBean.getTitle(),hotStr);
            }
            functionBean.setHotValue(hotStr);
            if(!allFunctionTieleList.contains(functionBean.getTitle())){
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
            items.add(functionBean);
        }

    }

    /**
     * Builds the list for classType "6": 49 cards with IDs "200" to "248". It is the longest
     * category list, and all three arrays must stay the same length for each ID to keep its
     * screen.
     */
    public void doClassType2() {
        int[] titleId = new int[]{R.string.home_page_3_1, R.string.home_page_3_2, R.string.home_page_3_3, R.string.home_page_3_4, R.string.home_page_3_5, R.string.home_page_3_6, R.string.home_page_3_7, R.string.home_page_3_8, R.string.home_page_3_9, R.string.home_page_3_10, R.string.home_page_3_11, R.string.home_page_3_12, R.string.home_page_3_13, R.string.home_page_3_14, R.string.home_page_3_15, R.string.home_page_3_16, R.string.home_page_3_17, R.string.home_page_3_18, R.string.home_page_3_19, R.string.home_page_3_20, R.string.home_page_3_21, R.string.home_page_3_22, R.string.home_page_3_23, R.string.home_page_3_24, R.string.home_page_3_25, R.string.home_page_3_26, R.string.home_page_3_27, R.string.home_page_3_28, R.string.home_page_3_29, R.string.home_page_3_30, R.string.home_page_3_31, R.string.home_page_3_32, R.string.home_page_3_33, R.string.home_page_3_34, R.string.home_page_3_35, R.string.home_page_3_36, R.string.home_page_3_37, R.string.home_page_3_38, R.string.home_page_3_39, R.string.home_page_3_40, R.string.home_page_3_41, R.string.home_page_3_42, R.string.home_page_3_43, R.string.home_page_3_44, R.string.home_page_3_45, R.string.home_page_3_46, R.string.home_page_3_47, R.string.home_page_3_48, R.string.home_page_3_49};
        int[] logoId = new int[]{R.drawable.home_ribaozhoubao, R.drawable.home_xiebaogao, R.drawable.home_zhoubao, R.drawable.home_xieyoujian, R.drawable.home_zhaopingyaoqiu, R.drawable.home_excelgongsishengchen, R.drawable.home_swotfenxi, R.drawable.home_hangyeyanjiufangxiang, R.drawable.home_pptdagang, R.drawable.home_gongwenzhushou, R.drawable.home_gongzhuohuibao, R.drawable.home_jianliyouhua, R.drawable.home_huiyijiyao, R.drawable.home_kpishengchengqi, R.drawable.home_mianshijianyi, R.drawable.home_jiaoaizuanxie, R.drawable.home_hetongmuban, R.drawable.home_fayangao, R.drawable.home_richengjihua, R.drawable.home_jiaoshipingyushenqi, R.drawable.home_kaogongmianshi, R.drawable.home_gonggao, R.drawable.home_xiangmushijianbiaomuban, R.drawable.home_qiuxhixin, R.drawable.home_huifulaoban, R.drawable.home_huodongjihua, R.drawable.home_wangzhan, R.drawable.home_huatiqierudiao, R.drawable.home_shichangguimugushuang, R.drawable.home_zuanlijishudagang, R.drawable.home_jiaoxuehuodongcehua, R.drawable.home_gongsineibuwenjianshiyongguifan, R.drawable.home_huodongcehua, R.drawable.home_nianxhongxhongjie, R.drawable.home_xiezhongjie, R.drawable.home_xiexinde, R.drawable.home_xiefangan, R.drawable.home_xiegaojian, R.drawable.home_xieshiji, R.drawable.home_zhenggaibaogao, R.drawable.home_xinwengao, R.drawable.home_shangyeqihua, R.drawable.home_wanhuicehuaan, R.drawable.home_gongzhuojihua, R.drawable.home_nianhuizhongjie, R.drawable.home_shuzhibaogao, R.drawable.home_xieheci, R.drawable.home_tongzhizuanxie, R.drawable.home_tuiguangfangan
        };
        int[] tipsId = new int[]{R.string.home_page_3_1_tips, R.string.home_page_3_2_tips, R.string.home_page_3_3_tips, R.string.home_page_3_4_tips, R.string.home_page_3_5_tips, R.string.home_page_3_6_tips, R.string.home_page_3_7_tips, R.string.home_page_3_8_tips, R.string.home_page_3_9_tips, R.string.home_page_3_10_tips, R.string.home_page_3_11_tips, R.string.home_page_3_12_tips, R.string.home_page_3_13_tips, R.string.home_page_3_14_tips, R.string.home_page_3_15_tips, R.string.home_page_3_16_tips, R.string.home_page_3_17_tips, R.string.home_page_3_18_tips, R.string.home_page_3_19_tips, R.string.home_page_3_20_tips, R.string.home_page_3_21_tips, R.string.home_page_3_22_tips, R.string.home_page_3_23_tips, R.string.home_page_3_24_tips, R.string.home_page_3_25_tips, R.string.home_page_3_26_tips, R.string.home_page_3_27_tips, R.string.home_page_3_28_tips, R.string.home_page_3_29_tips, R.string.home_page_3_30_tips, R.string.home_page_3_31_tips, R.string.home_page_3_32_tips, R.string.home_page_3_33_tips, R.string.home_page_3_34_tips, R.string.home_page_3_35_tips, R.string.home_page_3_36_tips, R.string.home_page_3_37_tips, R.string.home_page_3_38_tips, R.string.home_page_3_39_tips, R.string.home_page_3_40_tips, R.string.home_page_3_41_tips, R.string.home_page_3_42_tips, R.string.home_page_3_43_tips, R.string.home_page_3_44_tips, R.string.home_page_3_45_tips, R.string.home_page_3_46_tips, R.string.home_page_3_47_tips, R.string.home_page_3_48_tips, R.string.home_page_3_49_tips
        };

        items.clear();
        for (int i = 0; i < titleId.length; i++) {
            FunctionBean functionBean = new FunctionBean();

            // Position 48 gives "248", the highest ID in this band that onButtonClick handles. A
            // fiftieth entry would produce "249", which has no case and would open nothing.
            functionBean.setFunctionId(String.valueOf(i + 200));

            functionBean.setLogoResId(logoId[i]);
            functionBean.setTitle(getString(titleId[i]));
            functionBean.setDesc(getString(tipsId[i]));

            String hotStr="";
            if(allHotMaps.containsKey(functionBean.getTitle())){
                hotStr = allHotMaps.get(functionBean.getTitle());
            }else{
                Random random = new Random();
                hotStr= (random.nextInt(100000) % (99001)+1000)+ "";
                allHotMaps.put(functionBean.getTitle(),hotStr);
            }
            functionBean.setHotValue(hotStr);

            if(!allFunctionTieleList.contains(functionBean.getTitle())){
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
            items.add(functionBean);
        }

    }

    /**
     * Builds the list for classType "1": 12 cards with IDs "300" to "311", the index plus 300. Its
     * first card, "300", shares a screen with home card 4 and with 1004.
     */
    public void doClassType3() {
        int[] titleId = new int[]{R.string.home_page_4_1, R.string.home_page_4_2, R.string.home_page_4_3, R.string.home_page_4_4, R.string.home_page_4_5, R.string.home_page_4_6, R.string.home_page_4_7, R.string.home_page_4_8, R.string.home_page_4_9, R.string.home_page_4_10, R.string.home_page_4_11, R.string.home_page_4_12};
        int[] logoId = new int[]{R.drawable.home_page_video_scripts, R.drawable.home_page_goods, R.drawable.home_page_script, R.drawable.home_page_marketing, R.drawable.home_page_feed, R.drawable.home_page_beginning, R.drawable.home_duanshipingjuqingsheji, R.drawable.home_page_story, R.drawable.home_yingshijieshuo, R.drawable.home_page_commentary, R.drawable.home_page_copywriting, R.drawable.home_renrendoushizimeiti};
        int[] tipsId = new int[]{R.string.home_page_4_1_tips, R.string.home_page_4_2_tips, R.string.home_page_4_3_tips, R.string.home_page_4_4_tips, R.string.home_page_4_5_tips, R.string.home_page_4_6_tips, R.string.home_page_4_7_tips, R.string.home_page_4_8_tips, R.string.home_page_4_9_tips, R.string.home_page_4_10_tips, R.string.home_page_4_11_tips, R.string.home_page_4_12_tips
        };

        items.clear();
        for (int i = 0; i < titleId.length; i++) {
            FunctionBean functionBean = new FunctionBean();
            // Position 9 gives "309", which opens the same screen as home card 61.
            functionBean.setFunctionId(String.valueOf(i + 300));
            functionBean.setLogoResId(logoId[i]);
            functionBean.setTitle(getString(titleId[i]));
            functionBean.setDesc(getString(tipsId[i]));
            String hotStr="";
            if(allHotMaps.containsKey(functionBean.getTitle())){
                hotStr = allHotMaps.get(functionBean.getTitle());
            }else{
                Random random = new Random();
                hotStr= (random.nextInt(100000) % (99001)+1000)+ "";
                allHotMaps.put(functionBean.getTitle(),hotStr);
            }
            functionBean.setHotValue(hotStr);

            if(!allFunctionTieleList.contains(functionBean.getTitle())){
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
            items.add(functionBean);
        }
    }




    /**
     * Builds the list for classType "5": 19 cards with IDs "400" to "418", the index plus 400. Its
     * last card, "418", is paired with home card 63.
     */
    public void doClassType4() {
        int[] titleId = new int[]{R.string.home_page_5_1, R.string.home_page_5_2, R.string.home_page_5_3, R.string.home_page_5_4, R.string.home_page_5_5, R.string.home_page_5_6, R.string.home_page_5_7, R.string.home_page_5_8, R.string.home_page_5_9, R.string.home_page_5_10, R.string.home_page_5_11, R.string.home_page_5_12, R.string.home_page_5_13, R.string.home_page_5_14, R.string.home_page_5_15, R.string.home_page_5_16, R.string.home_page_5_17, R.string.home_page_5_18, R.string.home_page_5_19};
        int[] logoId = new int[]{R.drawable.home_wenzhangkuoxie, R.drawable.home_xingshuo, R.drawable.home_xuxie, R.drawable.home_shige, R.drawable.home_gaixiewenzhang, R.drawable.home_wenbenzhongjie, R.drawable.home_wenbenrunse, R.drawable.home_jiaodui, R.drawable.home_fanyi, R.drawable.home_shinianhoushuxingdewo, R.drawable.home_kongbugushishengchenqi, R.drawable.home_yanjianggao, R.drawable.home_xiangshenjuben, R.drawable.home_xiaoshudagangshengchenqi, R.drawable.home_gequtianci, R.drawable.home_shanwen, R.drawable.home_renwusuzhao, R.drawable.home_siegushi,R.drawable.home_douyinmingjiangushi
        };
        int[] tipsId = new int[]{R.string.home_page_5_1_tips, R.string.home_page_5_2_tips, R.string.home_page_5_3_tips, R.string.home_page_5_4_tips, R.string.home_page_5_5_tips, R.string.home_page_5_6_tips, R.string.home_page_5_7_tips, R.string.home_page_5_8_tips, R.string.home_page_5_9_tips, R.string.home_page_5_10_tips, R.string.home_page_5_11_tips, R.string.home_page_5_12_tips, R.string.home_page_5_13_tips, R.string.home_page_5_14_tips, R.string.home_page_5_15_tips, R.string.home_page_5_16_tips, R.string.home_page_5_17_tips, R.string.home_page_5_18_tips, R.string.home_page_5_19_tips
        };


        items.clear();
        for (int i = 0; i < titleId.length; i++) {
            FunctionBean functionBean = new FunctionBean();

            // Position 2 gives "402", which onButtonClick sends to the same screen as home card
            // 10.
            functionBean.setFunctionId(String.valueOf(i + 400));

            functionBean.setLogoResId(logoId[i]);
            functionBean.setTitle(getString(titleId[i]));
            functionBean.setDesc(getString(tipsId[i]));
            String hotStr="";
            if(allHotMaps.containsKey(functionBean.getTitle())){
                hotStr = allHotMaps.get(functionBean.getTitle());
            }else{
                Random random = new Random();
                hotStr= (random.nextInt(100000) % (99001)+1000)+ "";
                allHotMaps.put(functionBean.getTitle(),hotStr);
            }
            functionBean.setHotValue(hotStr);

            if(!allFunctionTieleList.contains(functionBean.getTitle())){
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
            items.add(functionBean);
        }

    }

    /**
     * Builds the list for classType "8": 12 cards with IDs "500" to "511", the index plus 500.
     */
    public void doClassType5() {
        int[] titleId = new int[]{R.string.home_page_6_1, R.string.home_page_6_2, R.string.home_page_6_3, R.string.home_page_6_4, R.string.home_page_6_5, R.string.home_page_6_6, R.string.home_page_6_7, R.string.home_page_6_8, R.string.home_page_6_9, R.string.home_page_6_10, R.string.home_page_6_11, R.string.home_page_6_12};
        int[] logoId = new int[]{R.drawable.home_zhuowen, R.drawable.home_xuekechuti, R.drawable.home_xuexijihua, R.drawable.home_junxunzhongjie, R.drawable.home_duhougan, R.drawable.home_lunwenxiezhuodagang, R.drawable.home_kaoyantimu, R.drawable.home_lunwenkaitibaogao, R.drawable.home_gaokaozhuowenxiezhuo, R.drawable.home_shenglanxiezhuo, R.drawable.home_gaokaofuxizhushou, R.drawable.home_yingyupingxiejiancha};
        int[] tipsId = new int[]{R.string.home_page_6_1_tips, R.string.home_page_6_2_tips, R.string.home_page_6_3_tips, R.string.home_page_6_4_tips, R.string.home_page_6_5_tips, R.string.home_page_6_6_tips, R.string.home_page_6_7_tips, R.string.home_page_6_8_tips, R.string.home_page_6_9_tips, R.string.home_page_6_10_tips, R.string.home_page_6_11_tips, R.string.home_page_6_12_tips
        };

        items.clear();
        for (int i = 0; i < titleId.length; i++) {
            FunctionBean functionBean = new FunctionBean();
            // Position 4 gives "504", opening the same screen as home card 39.
            functionBean.setFunctionId(String.valueOf(i + 500));
            functionBean.setLogoResId(logoId[i]);
            functionBean.setTitle(getString(titleId[i]));
            functionBean.setDesc(getString(tipsId[i]));
            String hotStr="";
            if(allHotMaps.containsKey(functionBean.getTitle())){
                hotStr = allHotMaps.get(functionBean.getTitle());
            }else{
                Random random = new Random();
                hotStr= (random.nextInt(100000) % (99001)+1000)+ "";
                allHotMaps.put(functionBean.getTitle(),hotStr);
            }
            functionBean.setHotValue(hotStr);

            if(!allFunctionTieleList.contains(functionBean.getTitle())){
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
            items.add(functionBean);
        }

    }

    /**
     * Builds the list for classType "7": 8 cards with IDs "600" to "607". The title and tip
     * resources skip number 5 in their names, but IDs come from the loop index and stay
     * contiguous. The resource numbered 6, at position 4, gets ID "604".
     */
    public void doClassType6() {
        int[] titleId = new int[]{R.string.home_page_7_1, R.string.home_page_7_2, R.string.home_page_7_3, R.string.home_page_7_4, R.string.home_page_7_6, R.string.home_page_7_7, R.string.home_page_7_8, R.string.home_page_7_9};
        int[] logoId = new int[]{R.drawable.home_yingxianbiaoti, R.drawable.home_biaotiyouhua, R.drawable.home_canpingyaodian, R.drawable.home_guanggaoyu, R.drawable.home_sloganshengchenqi, R.drawable.home_yiguhuajieshaopingpai, R.drawable.home_leirongwenan, R.drawable.home_xuanchuanwenan};

        int[] tipsId = new int[]{R.string.home_page_7_1_tips, R.string.home_page_7_2_tips, R.string.home_page_7_3_tips, R.string.home_page_7_4_tips, R.string.home_page_7_6_tips, R.string.home_page_7_7_tips, R.string.home_page_7_8_tips, R.string.home_page_7_9_tips
        };

        items.clear();
        for (int i = 0; i < titleId.length; i++) {
            FunctionBean functionBean = new FunctionBean();
            // Base 600; position 0 gives "600", shared with home card 16.
            functionBean.setFunctionId(String.valueOf(i + 600));

            functionBean.setLogoResId(logoId[i]);
            functionBean.setTitle(getString(titleId[i]));
            functionBean.setDesc(getString(tipsId[i]));
            String hotStr="";
            if(allHotMaps.containsKey(functionBean.getTitle())){
                hotStr = allHotMaps.get(functionBean.getTitle());
            }else{
                Random random = new Random();
                hotStr= (random.nextInt(100000) % (99001)+1000)+ "";
                allHotMaps.put(functionBean.getTitle(),hotStr);
            }
            functionBean.setHotValue(hotStr);

            if(!allFunctionTieleList.contains(functionBean.getTitle())){
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
            items.add(functionBean);
        }
    }

    /**
     * Builds the list for classType "9": 4 cards with IDs "700" to "703", the index plus 700.
     */
    public void doClassType7() {
        int[] titleId = new int[]{R.string.home_page_8_1, R.string.home_page_8_2, R.string.home_page_8_3, R.string.home_page_8_4};
        int[] logoId = new int[]{R.drawable.home_gerenjieshao, R.drawable.home_xinqingriji, R.drawable.home_songzhufu, R.drawable.home_huihua};

        int[] tipsId = new int[]{R.string.home_page_8_1_tips, R.string.home_page_8_2_tips, R.string.home_page_8_3_tips, R.string.home_page_8_4_tips
        };

        items.clear();
        for (int i = 0; i < titleId.length; i++) {
            FunctionBean functionBean = new FunctionBean();
            // Position 2 gives "702", the same screen as home card 29.
            functionBean.setFunctionId(String.valueOf(i + 700));

            functionBean.setLogoResId(logoId[i]);
            functionBean.setTitle(getString(titleId[i]));
            functionBean.setDesc(getString(tipsId[i]));
            String hotStr="";
            if(allHotMaps.containsKey(functionBean.getTitle())){
                hotStr = allHotMaps.get(functionBean.getTitle());
            }else{
                Random random = new Random();
                hotStr= (random.nextInt(100000) % (99001)+1000)+ "";
                allHotMaps.put(functionBean.getTitle(),hotStr);
            }
            functionBean.setHotValue(hotStr);

            if(!allFunctionTieleList.contains(functionBean.getTitle())){
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
            items.add(functionBean);
        }
    }

    /**
     * Builds the list for classType "3": 23 cards with IDs "800" to "822", the index plus 800.
     */
    public void doClassType8() {
        int[] titleId = new int[]{R.string.home_page_9_1, R.string.home_page_9_2, R.string.home_page_9_3, R.string.home_page_9_4, R.string.home_page_9_5, R.string.home_page_9_6, R.string.home_page_9_7, R.string.home_page_9_8, R.string.home_page_9_9, R.string.home_page_9_10, R.string.home_page_9_11, R.string.home_page_9_12, R.string.home_page_9_13, R.string.home_page_9_14, R.string.home_page_9_15, R.string.home_page_9_16, R.string.home_page_9_17, R.string.home_page_9_18, R.string.home_page_9_19, R.string.home_page_9_20, R.string.home_page_9_21, R.string.home_page_9_22, R.string.home_page_9_23};
        int[] logoId = new int[]{R.drawable.home_chantingdiaoping, R.drawable.home_dachusifangcai, R.drawable.home_luyougongnue, R.drawable.home_qimingzhi, R.drawable.home_haopingwenan, R.drawable.home_jianfeijihua, R.drawable.home_zhiqianwen, R.drawable.home_yuehuizhidao, R.drawable.home_yuehuiyaoqing, R.drawable.home_xiangqinziwojieshao, R.drawable.home_xingzhuodashi, R.drawable.home_shenghuoxiaomiaozhao, R.drawable.home_citywalkgonglue, R.drawable.home_dianyingyingping, R.drawable.home_diaonaoguzhangpaicha, R.drawable.home_fenshouliyou, R.drawable.home_shuiqiangushi, R.drawable.home_daxueshengqingjiatiao, R.drawable.home_waimaipinglun, R.drawable.home_naichazizhi, R.drawable.home_doudouyujing, R.drawable.home_duilian, R.drawable.home_jingdiaodaka};

        int[] tipsId = new int[]{R.string.home_page_9_1_tips, R.string.home_page_9_2_tips, R.string.home_page_9_3_tips, R.string.home_page_9_4_tips, R.string.home_page_9_5_tips, R.string.home_page_9_6_tips, R.string.home_page_9_7_tips, R.string.home_page_9_8_tips, R.string.home_page_9_9_tips, R.string.home_page_9_10_tips, R.string.home_page_9_11_tips, R.string.home_page_9_12_tips, R.string.home_page_9_13_tips, R.string.home_page_9_14_tips, R.string.home_page_9_15_tips, R.string.home_page_9_16_tips, R.string.home_page_9_17_tips, R.string.home_page_9_18_tips, R.string.home_page_9_19_tips, R.string.home_page_9_20_tips, R.string.home_page_9_21_tips, R.string.home_page_9_22_tips, R.string.home_page_9_23_tips
        };

        items.clear();
        for (int i = 0; i < titleId.length; i++) {
            FunctionBean functionBean = new FunctionBean();
            // Position 13 gives "813", which opens the same screen as home card 52.
            functionBean.setFunctionId(String.valueOf(i + 800));
            functionBean.setLogoResId(logoId[i]);
            functionBean.setTitle(getString(titleId[i]));
            functionBean.setDesc(getString(tipsId[i]));
            String hotStr="";
            if(allHotMaps.containsKey(functionBean.getTitle())){
                hotStr = allHotMaps.get(functionBean.getTitle());
            }else{
                Random random = new Random();
                hotStr= (random.nextInt(100000) % (99001)+1000)+ "";
                allHotMaps.put(functionBean.getTitle(),hotStr);
            }
            functionBean.setHotValue(hotStr);

            if(!allFunctionTieleList.contains(functionBean.getTitle())){
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
            items.add(functionBean);
        }
    }

    /**
     * Builds the list for classType "2": 10 cards with IDs "900" to "909", the index plus 900.
     */
    public void doClassType9() {
        int[] titleId = new int[]{R.string.home_page_10_1, R.string.home_page_10_2, R.string.home_page_10_3, R.string.home_page_10_4, R.string.home_page_10_5, R.string.home_page_10_6, R.string.home_page_10_7, R.string.home_page_10_8, R.string.home_page_10_9, R.string.home_page_10_10};
        int[] logoId = new int[]{R.drawable.hone_kefuhuifu, R.drawable.hone_maidianluolie, R.drawable.hone_huifupinglun, R.drawable.hone_chanpinwenan, R.drawable.hone_dianshang, R.drawable.hone_shanpinbiaotishengchen, R.drawable.hone_wanggoupinglunshengchenqi, R.drawable.hone_xiaohongshu, R.drawable.home_xiaohongshuyingxiaoengfa, R.drawable.hone_xianyyubaobeiwenan};

        int[] tipsId = new int[]{R.string.home_page_10_1_tips, R.string.home_page_10_2_tips, R.string.home_page_10_3_tips, R.string.home_page_10_4_tips, R.string.home_page_10_5_tips, R.string.home_page_10_6_tips, R.string.home_page_10_7_tips, R.string.home_page_10_8_tips, R.string.home_page_10_9_tips, R.string.home_page_10_10_tips
        };

        items.clear();
        for (int i = 0; i < titleId.length; i++) {
            FunctionBean functionBean = new FunctionBean();
            // Position 2 gives "902", shared with home card 21.
            functionBean.setFunctionId(String.valueOf(i + 900));
            functionBean.setLogoResId(logoId[i]);
            functionBean.setTitle(getString(titleId[i]));
            functionBean.setDesc(getString(tipsId[i]));
            String hotStr="";
            if(allHotMaps.containsKey(functionBean.getTitle())){
                hotStr = allHotMaps.get(functionBean.getTitle());
            }else{
                Random random = new Random();
                hotStr= (random.nextInt(100000) % (99001)+1000)+ "";
                allHotMaps.put(functionBean.getTitle(),hotStr);
            }
            functionBean.setHotValue(hotStr);

            if(!allFunctionTieleList.contains(functionBean.getTitle())){
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
            items.add(functionBean);
        }
    }



    /**
     * Builds the list for classType "10": 8 cards with IDs "1000" to "1007". It reuses the title
     * and tip resources of the first eight home cards and gives all of them the same default
     * drawable.
     */
    public void doClassType10() {
        int[] titleId = new int[]{R.string.home_page_hot_1, R.string.home_page_hot_2, R.string.home_page_hot_3, R.string.home_page_hot_4, R.string.home_page_hot_5, R.string.home_page_hot_6, R.string.home_page_hot_7, R.string.home_page_hot_8};
        int[] logoId = new int[]{R.drawable.home_page_ai_write_default, R.drawable.home_page_ai_write_default, R.drawable.home_page_ai_write_default, R.drawable.home_page_ai_write_default, R.drawable.home_page_ai_write_default, R.drawable.home_page_ai_write_default, R.drawable.home_page_ai_write_default, R.drawable.home_page_ai_write_default};

        int[] tipsId = new int[]{R.string.home_page_hot_1_tips, R.string.home_page_hot_2_tips, R.string.home_page_hot_3_tips, R.string.home_page_hot_4_tips, R.string.home_page_hot_5_tips, R.string.home_page_hot_6_tips, R.string.home_page_hot_7_tips, R.string.home_page_hot_8_tips
        };

        items.clear();
        for (int i = 0; i < titleId.length; i++) {
            FunctionBean functionBean = new FunctionBean();
            // Position 3 gives "1003", which opens the same screen as home card 3 and category
            // card 103.
            functionBean.setFunctionId(String.valueOf(i + 1000));
            functionBean.setLogoResId(logoId[i]);
            functionBean.setTitle(getString(titleId[i]));
            functionBean.setDesc(getString(tipsId[i]));
            String hotStr="";
            // The titles here are the same resources as home cards 1 to 8. Once doClassType0 has
            // run, these cards show the home cards' hot values rather than drawing new ones.
            if(allHotMaps.containsKey(functionBean.getTitle())){
                hotStr = allHotMaps.get(functionBean.getTitle());
            }else{
                Random random = new Random();
                hotStr= (random.nextInt(100000) % (99001)+1000)+ "";
                allHotMaps.put(functionBean.getTitle(),hotStr);
            }
            functionBean.setHotValue(hotStr);

            // For the same reason, this check fails after doClassType0 has run, so these beans
            // with 1000-series IDs do not enter allFunctionList. The catalog keeps the home beans
            // with IDs 0 to 7.
            if(!allFunctionTieleList.contains(functionBean.getTitle())){
                allFunctionTieleList.add(functionBean.getTitle());
                allFunctionList.add(functionBean);
            }
            // Still appended, so the grid shows all eight cards even though none was added to the
            // catalog.
            items.add(functionBean);
        }
    }

}
