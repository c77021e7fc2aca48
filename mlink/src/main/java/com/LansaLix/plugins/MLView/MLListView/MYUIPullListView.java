/*
 * Shows a list of template-driven cells whose row count, templates and per-row JSON all come from
 * the host activity through numbered callback codes, with a pull-down refresh header and a
 * load-more footer. onTouchEvent moves mHeadState through DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING. onScrollStateChanged and the footer click move mEndState into
 * ENDINT_LOADING. Each refresh or load reaches the activity one second later as
 * RECode_onPullRefresh or RECode_onMoreRefresh, and FINISHTYPE records which one was asked for so
 * that pullListUpdate can close the matching state, recount the rows and redraw. initAdapter must
 * run before pullListUpdate, because only initAdapter sets mPullListAdapter.
 */
package com.LansaLix.plugins.MLView.MLListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LansaLix.base.R;
import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;
import com.LansaLix.utils.MLLog;
import com.LansaLix.utils.StopListFling;
import com.LansaLix.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own scrolling, takes slide events from cells so that at most one cell stays slid
 * open, and implements MLPlugin, whose lifecycle hooks are all empty here.
 */
public class MYUIPullListView extends ListView implements AbsListView.OnScrollListener, MYUICellHSlideView.OnSlideListener, MLPlugin{
	private static final String TAG = "MYUIPullListView";
	/**
	 * Head state 3 hides the header with a negative top padding equal to its height. The head
	 * states use 0 to 3, and the footer's mEndState reuses 1 to 3 in a separate field.
	 */
	private static final int DONE = 3;
	private LayoutInflater mInflater;
	private LinearLayout mHeadRootView;
	private AbsoluteLayout mHeadContent;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private RotateAnimation mArrowAnim;
	private RotateAnimation mArrowReverseAnim;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private PullListAdapter mPullListAdapter;
	private MYUICellHSlideView mLastSlideViewWithStatusOn;
	/**
	 * Request codes passed to mlctx.callback. For example, RECode_onCellData with a position must
	 * answer with that row's JSON string, and RECode_onGetNum and RECode_onCellTemplateNum must
	 * answer with a Double.
	 */
	public static final int RECode_onCellTemplateNum=1;
	public static final int RECode_onCellTemplates=2;
	public static final int RECode_onCellData=3;
	public static final int RECode_onCellSel=4;
	public static final int RECode_onDelItem=5;
	public static final int RECode_onPullRefresh=6;
	public static final int RECode_onMoreRefresh=7;

	public static final int RECode_onGetNum=0;
	public static final int RECode_onChecking=8;
	public static final int RECode_onRadioChecking=9;
	/**
	 * Finger travel is divided by 3 before it moves the header, so a 300 px drag moves the header
	 * 100 px.
	 */
	private static final int RATIO = 3;
	private boolean mIsRecored;
	private boolean mCanLoadMore = false;
	private boolean mCanRefresh = false;
	private boolean mIsAutoLoadMore = false;
	private boolean mIsMoveToFirstItemAfterRefresh = false;
	private boolean mIsDoRefreshOnUIChanged = false;
	/**
	 * Fixed size forced by onMeasure and onLayout whatever the parent asks; pullListSetFrame
	 * changes it.
	 */
	public int width=0;
	public int height=0;
	/**
	 * First visible position stored when scrolling goes idle; pullListUpdate restores it together
	 * with y.
	 */
	private int pos;
	public MYUICellRadioBox radioBox;
	/**
	 * 1 after a pull refresh request and 0 after a load-more request; pullListUpdate uses it to
	 * pick which completion to run.
	 */
	public int FINISHTYPE=1;
	/**
	 * Cached row count; 0 makes getCount ask the activity again.
	 */
	private int count;
	/**
	 * Template count and parsed templates, both fetched lazily on first use; a row's "id" is
	 * matched against each template's "id".
	 */
	private int templateNums;
	private JSONObject[] cellTemplates;
	/**
	 * These style fields stay null until setDropDownTextStyle fills them; null leaves the
	 * TextView's current size or colour untouched.
	 */
	private Integer mHeadLoadingTextColor;
	private Integer mHeadLoadingTextSize;
	private Integer mHeadDropDownTextColor;
	private Integer mHeadDropDownTextSize;
	private Integer mHeadLoosenTextColor;
	private Integer mHeadLoosenTextSize;
	private Integer mEndLoadTipsClickTextColor;
	private Integer mEndLoadTipsClickTextSize;
	private Integer mEndLoadTipsLoadingTextColor;
	private Integer mEndLoadTipsLoadingTextSize;
	private Integer mEndLoadTipsdefSize;
	private Integer mEndLoadTipsdefColor;
	private int posx;
	private int posy;
	/**
	 * Indexes from onScroll with the header and footer rows subtracted; onScrollStateChanged
	 * compares the last two to detect the end of the list.
	 */
	private int mFirstItemIndex;
	private int mLastItemIndex;
	private int mCount;
	private int mEndState;
	/**
	 * True when the adapter holds at least as many rows as are visible; it gates footer visibility
	 * and the delayed load-more callback.
	 */
	private boolean mEnoughCount;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int ENDINT_LOADING = 1;
	private static final int ENDINT_MANUAL_LOAD_DONE = 2;
	private static final int ENDINT_AUTO_LOAD_DONE = 3;
	/**
	 * Pattern for the last-updated header text, formatted with Locale.CHINA.
	 */
	private static final String DATE_FORMAT_STR = "今天 HH:mm";
	private MLinkBaseActivity mlctx;
	private ProgressBar mEndLoadProgressBar;
	private View mEndRootView;
	private TextView mEndLoadTipsTextView;
	/**
	 * Top offset of the first data row's view, restored with pos by setSelectionFromTop.
	 */
	private int y;
	private int mHeadState;
	private int mHeadViewWidth;
	private int mHeadViewHeight;
	/**
	 * Set on entering RELEASE_TO_REFRESH so that the next drop back to PULL_TO_REFRESH plays the
	 * reverse arrow rotation once.
	 */
	private boolean mIsBack;
	private int mLastY;
	private int mLastX;
	boolean disallowIntercept;
	private int mStartY;
	private int mStartX;
	private MYViewGroup mHeaderViewContent;
	private boolean isDelable;
	/**
	 * A footer tap starts a load only if none is running. When refresh is also enabled, it also
	 * waits for a running refresh, so that the two requests never overlap.
	 */
	OnClickListener footClick = new OnClickListener()
	{
			@Override
			public void onClick(View arg0) {
				if (mCanLoadMore)
				{
					if (mCanRefresh)
					{
						if (mEndState != ENDINT_LOADING && mHeadState !=REFRESHING  )
						{
							mEndState = ENDINT_LOADING;
							onLoadMore();
						}
					}
					else
					{
						if (mEndState != ENDINT_LOADING )
						{
							mEndState = ENDINT_LOADING;
							onLoadMore();
						}
				
					}
				}
			}
	};


	/**
	 * init builds the header before the flags are stored, and setCanLoadMore adds the footer. Auto
	 * load-more is tied to moreRefresh, so enabling load-more always makes it automatic.
	 */
	public MYUIPullListView(int w,int h, boolean mRefresh,boolean moreRefresh,boolean isDelable, MLinkBaseActivity ctx) {
		super(ctx);
		mlctx =ctx;
		init(mlctx);
		this.isDelable=isDelable;
		this.width=w;
		this.height=h;
		this.setCanLoadMore(moreRefresh);
		this.setCanRefresh(mRefresh);
		this.setAutoLoadMore(moreRefresh);
		this.setMoveToFirstItemAfterRefresh(true);
		this.setDoRefreshOnUIChanged(false);
		if(mRefresh){
		this.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				// The activity is called after a 1000 ms delay, so the header shows its refreshing
				// state before the callback runs.
				MYUIPullListView.this.postDelayed(new Runnable() {
					public void run() {
						FINISHTYPE=1;
						// Cell touches stay disabled until pullOnRefreshComplete or
						// pullOnLoadMoreComplete sets this back to true.
						MYUICellHSlideView.tocuhState=false;
						radioBox=null;
						mlctx.callback(MYUIPullListView.this, RECode_onPullRefresh);
					}
				}, 1000);
			}
		});
		}
		if(moreRefresh){
			this.setOnLoadListener(new OnLoadMoreListener() {
				public void onLoadMore() {
					MYUIPullListView.this.postDelayed(new Runnable() {
						public void run() {
							// Checked when the delayed task runs, not when the load was requested,
							// so a list that shrank in the meantime sends no request.
							if(mEnoughCount){
								MYUICellHSlideView.tocuhState=false;
								FINISHTYPE=0;
									mlctx.callback(MYUIPullListView.this, RECode_onMoreRefresh);
							}
						}
					}, 1000);
				}
			});
		}
		// Transparent cache hint, no fading edge and no divider by default; pullSetDivider or
		// pullSetDividerDrawable can add one later.
		this.setCacheColorHint(Color.TRANSPARENT);
		this.setFadingEdgeLength(0);
		this.setDivider(null);
		this.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position是从0开始计数
				if (id > -1l) {
					mlctx.callback(MYUIPullListView.this, RECode_onCellSel,parent.getAdapter().getItem(position),"-1");
					MLLog.i(TAG, "setOnItemClickListener");
				}
			}
		});

	}

	private boolean isCanLoadMore() {
		return mCanLoadMore;
	}

	/**
	 * The footer is added at most once, since a second call finds a footer already counted.
	 */
	private void setCanLoadMore(boolean pCanLoadMore) {
		mCanLoadMore = pCanLoadMore;
		if (mCanLoadMore) {
			if (this.getFooterViewsCount() == 0)
				addFooterView();
			}
	}

	private boolean isCanRefresh() {
		return mCanRefresh;
	}

	private void setCanRefresh(boolean pCanRefresh) {
		mCanRefresh = pCanRefresh;
	}

	private boolean isAutoLoadMore() {
		return mIsAutoLoadMore;
	}

	private void setAutoLoadMore(boolean pIsAutoLoadMore) {
		mIsAutoLoadMore = pIsAutoLoadMore;
	}

	private boolean isMoveToFirstItemAfterRefresh() {
		return mIsMoveToFirstItemAfterRefresh;
	}

	private void setMoveToFirstItemAfterRefresh(
			boolean pIsMoveToFirstItemAfterRefresh) {
		mIsMoveToFirstItemAfterRefresh = pIsMoveToFirstItemAfterRefresh;
	}

	private boolean isDoRefreshOnUIChanged() {
		return mIsDoRefreshOnUIChanged;
	}

	private void setDoRefreshOnUIChanged(boolean pIsDoRefreshOnWindowFocused) {
		mIsDoRefreshOnUIChanged = pIsDoRefreshOnWindowFocused;
	}

	/**
	 * The adapter's constructor installs itself on the list, so this call alone attaches the data
	 * source.
	 */
	public void initAdapter() {
		mPullListAdapter = new PullListAdapter();
	}
	public int pullListGetHashcode(){
		return  this.hashCode();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (Exception e) {
			// drawing errors are ignored
		}
	}

	private void init(Context pContext) {
		// Clears any long-click listener on the list itself.
		this.setOnLongClickListener(null);
		mInflater = LayoutInflater.from(pContext);
		addHeadView();
		this.setOnScrollListener(this);
		initPullImageAnimation(0);
	}

	/**
	 * The header is measured before it is attached so that its height is known. It is then hidden
	 * by a top padding of minus that height, and pulling later shrinks that negative padding.
	 */
	private void addHeadView() {
		 LinearLayout mHeadRootViewBase = (LinearLayout) mInflater.inflate(
				R.layout.mlink_listview_head, null);
		mHeadRootView = (LinearLayout) mHeadRootViewBase.findViewById(R.id.list_header_refresh);
		mHeadContent = (AbsoluteLayout)mHeadRootViewBase.findViewById(R.id.list_header_content);
		
		mArrowImageView = (ImageView) mHeadRootView
				.findViewById(R.id.head_arrowImageView);
		// The minimum sizes are set before measuring, so they count toward mHeadViewHeight.
		mArrowImageView.setMinimumWidth(70);
		mArrowImageView.setMinimumHeight(50);
		mProgressBar = (ProgressBar) mHeadRootView
				.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) mHeadRootView
				.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTextView = (TextView) mHeadRootView
				.findViewById(R.id.head_lastUpdatedTextView);
		measureView(mHeadRootView);
		mHeadViewHeight = mHeadRootView.getMeasuredHeight();
		mHeadViewWidth = mHeadRootView.getMeasuredWidth();

		mHeadRootView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
		mHeadRootView.invalidate();
	
		// The header is added as non-selectable and sits at adapter position 0, which is why
		// onScroll subtracts rows and onScrollStateChanged reads child 1 at the top.
		addHeaderView(mHeadRootViewBase, null, false);
		mHeadState = DONE;
		changeHeadViewByState();
	}
	

	/**
	 * Places a custom view group at 0,0 inside the header's absolute layout; getListHeadContent
	 * returns null until this has run.
	 */
	public void setListHeaderView(int Width,int height) {
		mHeaderViewContent=new MYViewGroup(Width,height, mlctx);
		mHeadContent.addView(mHeaderViewContent, new AbsoluteLayout.LayoutParams(Width,height, 0, 0));
	}

	public MYViewGroup getListHeadContent(){
		return mHeaderViewContent;
		
	}

	
	/**
	 * The footer starts invisible and its state follows the auto flag; onScroll makes it visible
	 * once mEnoughCount holds.
	 */
	private void addFooterView() {
		mEndRootView = mInflater.inflate(R.layout.mlink_pull_to_refresh_load_more, null);

		mEndRootView.setVisibility(View.VISIBLE);
		mEndLoadProgressBar = (ProgressBar) mEndRootView
				.findViewById(R.id.pull_to_refresh_progress);
		mEndLoadTipsTextView = (TextView)mEndRootView.findViewById(R.id.load_more);

		mEndRootView.setOnClickListener(footClick);
		addFooterView(mEndRootView);
		// mIsAutoLoadMore is still false when the constructor reaches this line, so the first
		// state is ENDINT_MANUAL_LOAD_DONE.
		if (mIsAutoLoadMore) 
			mEndState = ENDINT_AUTO_LOAD_DONE;
		else 
			mEndState = ENDINT_MANUAL_LOAD_DONE;
		mEndRootView.setVisibility(View.INVISIBLE);
	}

	/**
	 * A duration of 0 or below falls back to 250 ms. Both animations turn the arrow 180 degrees
	 * about its centre, and fill-after keeps the arrow at the end angle until clearAnimation.
	 */
	private void initPullImageAnimation(int pAnimDuration) {
		final int _Duration;
		if (pAnimDuration > 0) {
			_Duration = pAnimDuration;
		} else {
			_Duration = 250;
		}

		final Interpolator _Interpolator = new LinearInterpolator();

		mArrowAnim = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mArrowAnim.setInterpolator(_Interpolator);
		mArrowAnim.setDuration(_Duration);
		mArrowAnim.setFillAfter(true);

		mArrowReverseAnim = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mArrowReverseAnim.setInterpolator(_Interpolator);
		mArrowReverseAnim.setDuration(_Duration);
		mArrowReverseAnim.setFillAfter(true);
	}

	/**
	 * Measures a view that has no parent yet. Width gets an unspecified spec, and height is exact
	 * only for a positive layout height, so a wrap-content header reports its natural height.
	 */
	private void measureView(final View pChild) {
		ViewGroup.LayoutParams p = pChild.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		final int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0,
				p.width);

		final int lpHeight = p.height;

		final int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}

		pChild.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Both values subtract 2 for the header and footer, so equality means the footer is showing.
	 * Example: 10 data rows give a total of 12 and mCount 10; with first 5 and 7 visible,
	 * mLastItemIndex is 5 + 7 - 2 = 10.
	 */
	public void onScroll(final AbsListView pView, final int pFirstVisibleItem,
			final int pVisibleItemCount, final int pTotalItemCount) {
		mFirstItemIndex = pFirstVisibleItem;
		mLastItemIndex = pFirstVisibleItem + pVisibleItemCount - 2;
		mCount = pTotalItemCount -2;
		// Becoming true also reattaches the footer click listener and shows the footer.
		if (pTotalItemCount >= pVisibleItemCount && pTotalItemCount > 0) {
			mEnoughCount = true;
			if (mEndRootView != null )
				{
				mEndRootView.setVisibility(View.VISIBLE);
				mEndRootView.setOnClickListener(footClick);
				}
		}
		else
			mEnoughCount = false;

	}

	/**
	 * Last scroll state; onInterceptTouchEvent uses it to stop a fling on touch down.
	 */
	int scrollState;
	/**
	 * Vertical drag distance from onTouchEvent; a positive value means the finger moved down.
	 */
	int moveStep;
	
	public void onScrollStateChanged(final AbsListView pView, final int pScrollState) {
		scrollState= pScrollState;
		if (mCanLoadMore)
		{
			// Loading starts only when the scroll comes to rest with the footer row visible.
			if (mLastItemIndex == mCount
					&& pScrollState == OnScrollListener.SCROLL_STATE_IDLE){
				isScrollY=false;
				System.out.println("mEndState:"+mEndState);
				System.out.println("mHeadState :"+mHeadState );
			// No load is started while one is running or while the header is armed to release a
			// refresh.
			if (mEndState != ENDINT_LOADING&&mHeadState !=RELEASE_TO_REFRESH   ) 
			{
				System.out.println("mEndState != ENDINT_LOADING 滑动停止"+ moveStep);
				if (mIsAutoLoadMore)
				{
					if (mEnoughCount ) {
						// With refresh enabled, the first idle after a released pull only clears
						// isRefreshRunning, and a load is never started while the header is
						// refreshing.
						if(mCanRefresh){
							if (!isRefreshRunning&&mHeadState !=REFRESHING ) {
								mEndState = ENDINT_LOADING;
								onLoadMore();
								changeEndViewByState();
							} else
								isRefreshRunning = false;
						}
						else
						if (moveStep<=0) {
							mEndState = ENDINT_LOADING;
							onLoadMore();
							changeEndViewByState();
						}
							
						}
				}
				else {
					// Manual mode only shows the tap prompt; footClick then starts the load.
					mEndState = ENDINT_MANUAL_LOAD_DONE;
					changeEndViewByState();
				}
				}
			}
		}
		else {
			// With loading disabled, a footer that became visible is hidden and removed from the
			// list.
			if (mEndRootView != null && mEndRootView.getVisibility() == View.VISIBLE) {
				System.out.println("this.removeFooterView(endRootView);...");
				mEndRootView.setVisibility(View.GONE);
				this.removeFooterView(mEndRootView);
			 }
		}
		// A fling collapses any slid-open cell so that it does not scroll away open.
		if (pScrollState == SCROLL_STATE_FLING) {
			if (isDelable && mLastSlideViewWithStatusOn != null) {
				mLastSlideViewWithStatusOn.shrinkQuick();
			}
		} 
		if(pScrollState==SCROLL_STATE_IDLE){
			pos=this.getFirstVisiblePosition();
		}
		// At the top, child 0 is the header, so child 1 is the first data row whose offset is kept
		// in y.
		View v;
		if(getFirstVisiblePosition()==0){
			v=this.getChildAt(1);
		}else{
			v=this.getChildAt(0);
		}
		y=(v==null)?0:v.getTop();
	}

	private boolean isRefreshRunning = false;
	boolean isScrollY = false;

	/**
	 * 改变底部状态显示
	 */
	private void changeEndViewByState() {

		if (mCanLoadMore)
		{
			switch (mEndState) {
			case ENDINT_LOADING:
				// The loading text is reapplied only when it differs, which avoids resetting the
				// style on every call.
				if (!mEndLoadTipsTextView.getText().equals(mEndLoadTipsLoadingText)) 
					setEndLoadTipsLoading();
				break;

			case ENDINT_MANUAL_LOAD_DONE:

				mEndLoadTipsTextView.setText(mEndLoadTipsClickText);
				mEndLoadTipsTextView.setVisibility(View.VISIBLE);
				mEndLoadProgressBar.setVisibility(View.GONE);
				mEndRootView.setVisibility(View.VISIBLE);
				break;

			case ENDINT_AUTO_LOAD_DONE:

				mEndLoadTipsTextView.setText(mEndLoadTipsdef);
				mEndLoadTipsTextView.setVisibility(View.VISIBLE);
				mEndLoadProgressBar.setVisibility(View.GONE);
				mEndRootView.setVisibility(View.VISIBLE);
				break;
			default:
				 if (mEnoughCount) 
					mEndRootView.setVisibility(View.VISIBLE);
				 else 
					mEndRootView.setVisibility(View.GONE);
				break;
			}
				// After the switch, visibility depends only on mEnoughCount, so a short list hides
				// the footer even in the cases that just made it visible.
				if (mEnoughCount) 
					mEndRootView.setVisibility(View.VISIBLE);
				 else 
					mEndRootView.setVisibility(View.GONE);
		}
	}

	/**
	 * The constructor sets mIsDoRefreshOnUIChanged to false, so focus changes only trigger a
	 * refresh if that flag is turned on elsewhere.
	 */
	public void onWindowFocusChanged(final boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);
		if (mIsDoRefreshOnUIChanged && pHasWindowFocus) {
			pull2RefreshManually();
		}
	}

	/**
	 * Shows the refreshing header, fires the refresh listener and resets the drag bookkeeping
	 * without any touch.
	 */
	private void pull2RefreshManually() {
		mHeadState = REFRESHING;
		changeHeadViewByState();
		onRefresh();
		mIsRecored = false;
		mIsBack = false;
	}
	private int flag_disallowIntercept=0; 
	
	/**
	 * After the first call, flag_disallowIntercept is nonzero for good, and onInterceptTouchEvent
	 * returns the inverse of the latest request instead of checking the fling state.
	 */
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		this.disallowIntercept = disallowIntercept;
		flag_disallowIntercept=-1;
		if (disallowIntercept)flag_disallowIntercept=1;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
		
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		 // The superclass result is ignored; only the value computed below decides interception.
		 super.onInterceptTouchEvent(event);
		 ViewParent mParentView = getParent();
		 int x = (int) event.getX();
		 int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			 MLLog.i(TAG+"--onIntercept pullListView--ACTION_DOWN:");
			 if (mParentView != null)
			 mParentView.requestDisallowInterceptTouchEvent(true); 
			// A touch during a fling stops it through StopListFling and runs this handler again
			// for the same event.
			if (scrollState == SCROLL_STATE_FLING){
				StopListFling.stop(this);
				onInterceptTouchEvent(event);
				}
				mLastX = x; 
				mLastY = y; 
				mIsBeingJudged = false;
				// On down, the stored request is reset to disallow, so once the flag is set the
				// down itself is never intercepted.
				disallowIntercept=true;
			break;
		case MotionEvent.ACTION_MOVE:
			 MLLog.i(TAG+"--onIntercept pullListView--ACTION_MOVE:"); 
           // Direction is judged once per gesture, after more than activePix (3 px) on either
           // axis. It is vertical when dx < 2*dy, e.g. dx 10 and dy 6 is vertical, while dx 13 and
           // dy 6 lets the parent intercept.
           if (!mIsBeingJudged){  
           	int deltaX = Math.abs(x - mLastX);
             int deltaY = Math.abs(y - mLastY);
             if (deltaY <= activePix && deltaX <= activePix)
                 break;
             mIsBeingJudged = true;
             mIsDraggedV = false;
             isScrollY=false;
             System.out.println("--onIntercept pullListView  action_Move:" + deltaX + "y" + deltaY);
             if(deltaX < deltaY*2) {
            	 mIsDraggedV = true;
            	 isScrollY=true;
      
             }
             else if (mParentView != null)  mParentView.requestDisallowInterceptTouchEvent(false);   
  
           }    
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			 MLLog.i(TAG+"--onIntercept pullListView--ACTION_CANCEL or ACTION_UP:");
			 // Up or cancel releases the parent and clears the per-gesture flags so that the next
			 // gesture is judged afresh.
			 if (mParentView != null) mParentView.requestDisallowInterceptTouchEvent(false);
			isScrollY=false;
			 mIsBeingJudged = false;
             mIsDraggedV = false; 
			break;
		default:
			break;
		}
		boolean result=false;
		if(flag_disallowIntercept!=0){//requestDisallowInterceptTouchEvent has been invoked
			result= disallowIntercept?false:true; //use the value of disallowIntercept
		}else if(scrollState== SCROLL_STATE_FLING){//intercept while the list is flinging
			result=true;
		}else{
			 MLLog.i(TAG+"--onIntercept pullListView end:" + event.getAction());
			result= false;
		}
	return  result;	
	}
	
	/**
	 * Slop in pixels before a drag direction is decided.
	 */
	int activePix=3 ;
	boolean mIsDraggedV;
	boolean mTEventNeedIntercept = false;
	boolean mIsBeingJudged = true;

	/**
	 * The list scrolls first through super, then the pull header logic runs. It runs only when
	 * refresh is enabled and no footer load is in progress. The returned flag may be overridden
	 * for horizontal drags.
	 */
	public boolean onTouchEvent(final MotionEvent event) {
		boolean supers= super.onTouchEvent(event);
		
		final int _TempX = (int) event.getX();
		final int _TempY;
		{
			
			try {
				_TempY = (int) event.getY();
				if (mCanRefresh) 
				{
				if (!(mCanLoadMore && mEndState == ENDINT_LOADING)) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mStartX = _TempX;
						// The start point is recorded only while the first row is the header, so a
						// pull can begin only at the top.
						if (mFirstItemIndex == 0 && !mIsRecored) {
							mIsRecored = true;
							mStartY = _TempY;
						}else  if (mFirstItemIndex == 0 && mIsRecored) {
							mStartY = _TempY;
						
						}

						break;
					case MotionEvent.ACTION_MOVE:
						if (!mIsRecored && mFirstItemIndex == 0 ) {
							mIsRecored = true;
							mStartY = _TempY;
						}
						
						// The states change in order within one move event. Example: with a 60 px
						// header, a 180 px drag gives 180/3 = 60 and moves PULL_TO_REFRESH to
						// RELEASE_TO_REFRESH, and moving back to 0 or above the start drops to
						// DONE.
						if (mHeadState != REFRESHING && mIsRecored ) {
							if (mHeadState == RELEASE_TO_REFRESH) {
								setSelection(0);							
								if ( ((_TempY - mStartY) / RATIO < mHeadViewHeight)&& (_TempY - mStartY)>0) {
									mHeadState = PULL_TO_REFRESH;
									changeHeadViewByState();
								}
								else if(_TempY-mStartY<=0){
									mHeadState =DONE;
									changeHeadViewByState();
								}

							} 
							
							if (mHeadState == PULL_TO_REFRESH){
								setSelection(0);
								if ( (_TempY - mStartY) / RATIO >=mHeadViewHeight   ) {
									mHeadState = RELEASE_TO_REFRESH;
									mIsBack = true;
									changeHeadViewByState();
								} 
								else if(_TempY-mStartY<=0){
									mHeadState =DONE;
									changeHeadViewByState();
								}
							}
							
							if (mHeadState == DONE){
								if (  (_TempY - mStartY)>0 ) {
									mHeadState = PULL_TO_REFRESH;
									changeHeadViewByState();
								}
									
			
								}

							// Header reveal follows the drag, e.g. a 90 px drag with a 60 px
							// header gives padding -60 + 30 = -30, half shown. In release state
							// the padding goes above 0 and stretches the header.
							if (mHeadState == PULL_TO_REFRESH)
									mHeadRootView.setPadding(0, -1 * mHeadViewHeight + (_TempY - mStartY) / RATIO, 0, 0);

		if (mHeadState == RELEASE_TO_REFRESH)
			mHeadRootView.setPadding(0, (_TempY - mStartY) / RATIO - mHeadViewHeight, 0, 0);
						
						}
						// Beyond 60 px of vertical travel, a slid-open cell is shrunk when rows
						// are deletable; otherwise the event is reported as handled. Shorter drags
						// on non-deletable rows are reported as unhandled.
						moveStep=_TempY - mStartY;
						if(Math.abs(moveStep)>60){
							if(mLastSlideViewWithStatusOn!=null&&isDelable){
							mLastSlideViewWithStatusOn.shrinkQuick();
							}
							else{
								supers= true;
								break;
							}
							
							
							}else{
								if(!isDelable){
								supers= false;
								break;
							}

						}
						// A drag more than twice as wide as tall is reported as unhandled so that
						// the cell or parent can take it.
						if(Math.abs(_TempX- mStartX)>Math.abs(moveStep)*2){
							supers=false;
							}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:

						 MLLog.i("plistview ACTION_UP "  + " mHeadState:" + mHeadState);
							// A pull that never reached the threshold springs back to DONE. A
							// released armed pull starts refreshing and sets isRefreshRunning so
							// that the following idle scroll does not start a load.
							if (mHeadState != REFRESHING )
							{
								if (mHeadState == PULL_TO_REFRESH) 
								{
									mHeadState = DONE;
									changeHeadViewByState();

								}

								if (mHeadState == RELEASE_TO_REFRESH) 
								{
									mHeadState = REFRESHING;
									isRefreshRunning = true;
									changeHeadViewByState();
									onRefresh();
									
								}
							}
						mIsRecored = false;
						mIsBack = false;
						

						break;
					}
				}}
			
					return supers;
				
			}catch (Exception e) {
				e.printStackTrace();
				 MLLog.i("onTouchEvent error:" + e.getMessage());
				return false;
			}
		}
	}
	
	
	/**
	 * Updates only the header widgets; every state change in onTouchEvent and the completion
	 * methods goes through here.
	 */
	private void changeHeadViewByState() {
		switch (mHeadState) {
		case RELEASE_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setVisibility(View.VISIBLE);
			mLastUpdatedTextView.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(mArrowAnim);
			setTextViewStyle(mTipsTextView,2);
			break;
		case PULL_TO_REFRESH:
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setVisibility(View.VISIBLE);
			mLastUpdatedTextView.setVisibility(View.VISIBLE);

			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.VISIBLE);

			if (mIsBack) {
				mIsBack = false;
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(mArrowReverseAnim);
				setTextViewStyle(mTipsTextView,1);
			} else {
				setTextViewStyle(mTipsTextView,1);
			}

			break;
		case REFRESHING:
			changeHeaderViewRefreshState();
			break;
		// DONE hides the header again by restoring the full negative padding and resets the arrow
		// image.
		case DONE:
			mHeadRootView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
			mProgressBar.setVisibility(View.GONE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setImageResource(R.drawable.mlink_arrow);
			setTextViewStyle(mTipsTextView,1);
			mLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * Default header and footer texts; setDropDownTextStyle replaces them.
	 */
	private String mHeadDropDownText = "下拉刷新";
	private String mHeadLoosenText = "释放立即刷新";
	private String mHeadLoadingText = "正在刷新...";
	private String mEndLoadTipsdef = "更多";
	private String mEndLoadTipsLoadingText  = "正在加载...";
	private String mEndLoadTipsClickText= "点击加载";
	/**
	 * Type 1 is the pull text, 2 the release text, 3 the refreshing text, 4 the default footer, 5
	 * the tap footer and 6 the loading footer. Colours pass through Utils.color, and other types
	 * are ignored.
	 */
	public void setDropDownTextStyle(String  string,int size, int color, int type) {
		switch (type) {
		case 1:
			mHeadDropDownText=string;
			mHeadDropDownTextSize=size;
			mHeadDropDownTextColor=Utils.color(color);
			
			break;
		case 2:
			
			mHeadLoosenText=string;
			mHeadLoosenTextSize=size;
			mHeadLoosenTextColor=Utils.color(color);
			break;
		case 3:
			mHeadLoadingText=string;
			mHeadLoadingTextSize=size;
			mHeadLoadingTextColor=Utils.color(color);
			break;
		case 4:
			mEndLoadTipsdef=string;
			mEndLoadTipsdefSize=size;
			mEndLoadTipsdefColor=Utils.color(color);
			break;
		case 5:
			mEndLoadTipsClickText=string;
			mEndLoadTipsClickTextSize=size;
			mEndLoadTipsClickTextColor=Utils.color(color);break;
		case 6:
			mEndLoadTipsLoadingText=string;
			mEndLoadTipsLoadingTextSize=size;
			mEndLoadTipsLoadingTextColor=Utils.color(color);break;
		default:
			break;
		}

	}
	/**
	 * Status 1, 2, 3 and 6 apply the matching text, size and colour, each only when set. Footer
	 * types 4 and 5 reach the footer as text alone, through changeEndViewByState.
	 */
	public void setTextViewStyle(TextView tv,int status ) {
		switch (status) {
		case 1:
			if (mHeadDropDownText!=null) {
				tv.setText(mHeadDropDownText);
			}
			if (mHeadDropDownTextSize!=null) {
				tv.setTextSize(mHeadDropDownTextSize);
			}
			if (mHeadDropDownTextColor!=null) {
				tv.setTextColor(mHeadDropDownTextColor);
			}
			break;
		case 2:
			if (mHeadLoosenText!=null) {
				tv.setText(mHeadLoosenText);

			}if (mHeadLoosenTextSize!=null) {

				tv.setTextSize(mHeadLoosenTextSize);
			}if (mHeadLoosenTextColor!=null) {

				tv.setTextColor(mHeadLoosenTextColor);
			}
			break;
			case 3:
				if (mHeadLoadingText!=null) {
					tv.setText(mHeadLoadingText);

				}if (mHeadLoadingTextSize!=null) {
					
					tv.setTextSize(mHeadLoadingTextSize);
				}if (mHeadLoadingTextColor!=null) {

					tv.setTextColor(mHeadLoadingTextColor);
				}
				break;
			case 6:
				if(mEndLoadTipsLoadingText!= null){
					tv.setText(mEndLoadTipsLoadingText);
				}
				if(mEndLoadTipsLoadingTextSize != null){
					tv.setTextSize(mEndLoadTipsLoadingTextSize);
				}
				if(mEndLoadTipsLoadingTextColor != null){
					tv.setTextColor(mEndLoadTipsLoadingTextColor);
				}
				break;
		
		default:
			break;
		}
	}
	/**
	 * Zero padding shows the whole header, and the spinner replaces the arrow while the activity
	 * refreshes.
	 */
	private void changeHeaderViewRefreshState() {
		mHeadRootView.setPadding(0, 0, 0, 0);
		mProgressBar.setVisibility(View.VISIBLE);
		mArrowImageView.clearAnimation();
		mArrowImageView.setVisibility(View.GONE);
		setTextViewStyle(mTipsTextView, 3);
		mLastUpdatedTextView.setVisibility(View.VISIBLE);
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	/**
	 * A null listener is ignored, and a non-null one forces refresh on.
	 */
	private void setOnRefreshListener(final OnRefreshListener pRefreshListener) {
		if (pRefreshListener != null) {
			mRefreshListener = pRefreshListener;
			mCanRefresh = true;
		}
	}

	/**
	 * Setting a listener also forces loading on and adds the footer if none exists yet.
	 */
	private void setOnLoadListener(final OnLoadMoreListener pLoadMoreListener) {
		if (pLoadMoreListener != null) {
			mLoadMoreListener = pLoadMoreListener;
			mCanLoadMore = true;
			if (mCanLoadMore) {
				if (this.getFooterViewsCount() == 0) {
					addFooterView();

				}
			}

		}
	}

	/**
	 * The listener runs first, then any slid-open cell is collapsed when rows are deletable.
	 */
	private void onRefresh() {
		if (mRefreshListener != null){
			mRefreshListener.onRefresh();
			if(mLastSlideViewWithStatusOn != null && isDelable)
				mLastSlideViewWithStatusOn.shrinkQuick();
		}
	}

	/**
	 * Ends a refresh: the header hides, the last-updated time is stamped, the list optionally
	 * jumps to the top and cells accept touch again.
	 */
	private void pullOnRefreshComplete() {
		mHeadState = DONE;
		mLastUpdatedTextView.setText("最后更新:"+ new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(new Date()));
		changeHeadViewByState();

		if (mIsMoveToFirstItemAfterRefresh) {
			mFirstItemIndex = 0;
			this.setSelection(0);
		}
		
		// cells accept touch input again
			MYUICellHSlideView.tocuhState=true;
		
	}

	/**
	 * The loading text appears before the listener posts its delayed request, so the footer reacts
	 * at once.
	 */
	private void onLoadMore() {

		if (mLoadMoreListener != null)
		{
		setEndLoadTipsLoading();
		mLoadMoreListener.onLoadMore();
		if(mLastSlideViewWithStatusOn != null && isDelable)
			mLastSlideViewWithStatusOn.shrinkQuick();

		}
	}

	private void setEndLoadTipsLoading() {
		
		setTextViewStyle(mEndLoadTipsTextView, 6);
		mEndLoadTipsTextView.setVisibility(View.VISIBLE);
		mEndLoadProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the footer to the idle state that matches the auto flag and re-enables cell touches.
	 */
	private void pullOnLoadMoreComplete() {
		

		if (mIsAutoLoadMore) {
			mEndState = ENDINT_AUTO_LOAD_DONE;
		} else {
			mEndState = ENDINT_MANUAL_LOAD_DONE;
			
		}
		changeEndViewByState();
		
	// cells accept touch input again
	MYUICellHSlideView.tocuhState=true;	
	}

	public void stopPullRefresh() {
		pullOnRefreshComplete();
	}

	public void stopMoreRefresh() {
		pullOnLoadMoreComplete();
	}
	/**
	 * Stamps the last-updated label and attaches the adapter; the PullListAdapter constructor
	 * calls it.
	 */
	void setBaseAdapter(BaseAdapter a) {
		mLastUpdatedTextView.setText("最近更新:"+ new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(new Date()));
		super.setAdapter(a);
	}

	public  void pullListSetScrollPos(int position ){
		this.setSelection(position);
		
		
	}
	
	/**
	 * A stored 0 is treated as not recorded, so the current first visible position is returned
	 * instead.
	 */
	public int pullListGetScrollPos(){
		return pos==0?getFirstVisiblePosition():pos;
	}
	
	/**
	 * The colour passes through Utils.color before becoming a ColorDrawable divider.
	 */
	public void pullSetDivider(int color){
		ColorDrawable  drawable = new ColorDrawable(Utils.color(color));
		this.setDivider(drawable);
	}
	public void pullSetDividerDrawable(Drawable drawable){
		this.setDivider(drawable);
	}
	public void pullSetDividerHeight(int h){
		this.setDividerHeight(h);
	
	}
	/**
	 * Builds each row from the activity's JSON. A one-entry cache (curPosition, curPosJson) is
	 * shared by getItemViewType, initCellItemView and setCellItemContent, so asking for one
	 * position's type and then its view calls the activity only once.
	 */
	private class PullListAdapter extends BaseAdapter {
		boolean isSet = false;
		public PullListAdapter() {
			setBaseAdapter(this);
		}
		 /**
		  * The count is fetched once and kept; pullListUpdate refreshes it explicitly.
		  */
		 @Override
			public int getCount() {
			 if(count==0)
				 count=getCellsCount();	 
			 return 			 count;
			}
		 @Override
		 public Object getItem(int position) {
	 	// Returns the data position itself, which the item-click callback forwards to the
	 	// activity.
	 	return position;
		 }
		 @Override
		 public long getItemId(int position) {
		 	return position;
		 }
		 /**
		  * Deletable rows wrap the cell in a slide view that tags itself; other rows are the cell
		  * tagged with itself. Recycled views keep their cell and only rebind content, relying on
		  * the view type to match the template.
		  */
		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			 View vi;
			 if (isDelable) {
				 MYUICellHSlideView slideView ;
					if (convertView==null) {
							 MYUICellItemView holder =initCellItemView(position);
							 slideView = new MYUICellHSlideView(MYUIPullListView.this, pullListGetHashcode(), mlctx);
							 vi = slideView;
							 slideView.setContentView(holder);
							 slideView.setTag(vi);
							 slideView.setOnSlideListener(MYUIPullListView.this);
							 holder.setId(position*10);
					} else {
						slideView = (MYUICellHSlideView) convertView.getTag();
						vi = slideView;
						setCellItemContent(position, slideView.getUICellItemView());
					}
					slideView.setId(position*1000);
			 }
			 else{
				 MYUICellItemView holder;
					if(convertView==null){
						holder =initCellItemView(position);
						holder.setTag(holder);
					}else{
						holder = (MYUICellItemView)convertView.getTag();
						setCellItemContent(position, holder);
					}
					vi = holder;
			 }
		 		return vi;
		 }
		 /**
		  * Deletable lists report twice the template count.
		  */
		 @Override
			public int getViewTypeCount() {
				if(templateNums==0){
					templateNums= getCellTemplatesNums();
				}
			return isDelable?templateNums*2:templateNums;
			}
		 
		 public  JSONObject curPosJson;
		 public int curPosition;
			/**
			 * Returns the index of the template whose "id" equals the row's "id". Rows with no
			 * match, or with data that fails to parse, fall back to type 1.
			 */
			@Override
			public int getItemViewType(int position) {
				try {
					JSONObject mJsonModel;
					if (position == curPosition && curPosJson != null) {
						mJsonModel = curPosJson;
					} else {
						Object result= mlctx.callback(MYUIPullListView.this, RECode_onCellData,position);
						mJsonModel = new JSONObject((String) result);  
						curPosition = position;
						curPosJson = mJsonModel;
					}
					
					if (templateNums==0){
						templateNums= getCellTemplatesNums();
					}
					if(cellTemplates==null){
						 getCellTemplates();
					}
					
					String id =mJsonModel.getString("id");
					for (int i =0 ;i<cellTemplates.length; i++) {
						if(id.equals(cellTemplates[i].getString("id"))){
							return i;
						}
					}
				} catch (Exception e) {
					 MLLog.i("getItemViewType() error："+"解析数据失败  请检查json数据格式 " + e.getMessage());
					e.printStackTrace();
				}
				return 1;
			}
			 /**
			  * Builds a new cell from the matching template. Height may be a String, Double, Float
			  * or Integer, e.g. "44.6" becomes 45, and any other type leaves it at 0. With no
			  * matching template the cell gets height 0 and an empty template string. Any failure
			  * returns null.
			  */
			 private MYUICellItemView initCellItemView(int position) {
				MYUICellItemView vi;
				try {

					JSONObject mJsonModel;
					if (position == curPosition && curPosJson != null) {
						mJsonModel = curPosJson;
					} else {
						Object result= mlctx.callback(MYUIPullListView.this, RECode_onCellData,position);	
							mJsonModel = new JSONObject((String)result);
						curPosition = position;
						curPosJson = mJsonModel;
					}
					
					if (templateNums==0){
						templateNums= getCellTemplatesNums();
					}
					if(cellTemplates==null){
						 getCellTemplates();
					}
					

					String id =mJsonModel.getString("id");
					int cellHeight=0;
					String json="";
					for (int i =0 ;i<cellTemplates.length; i++) {
						if(id.equals(cellTemplates[i].getString("id"))){
							Object tempHeight= cellTemplates[i].get("height");
							if(tempHeight instanceof String){
								cellHeight =(int)Math.round(Double.valueOf((String)tempHeight));
							}else if(tempHeight instanceof Double){
								cellHeight =(int)Math.round((Double)tempHeight);
							}else if(tempHeight instanceof Float){
								cellHeight =Math.round((Float)tempHeight);
							}
							else if(tempHeight instanceof Integer){
								cellHeight=(Integer) tempHeight;
							}
							
							json= cellTemplates[i].toString();
							break;
						}
					}
				
					MYUICellItemView holder=new MYUICellItemView(MYUIPullListView.this, width,cellHeight,json,isDelable, pullListGetHashcode(), mlctx);
					holder.setCellPosition(position);
					JSONArray mjarray = mJsonModel.getJSONArray("items");
					setCellItemContent(position, mjarray, holder);
					setPListDivider( position, holder);
					vi = holder;
				} catch (Exception e) {
					e.printStackTrace();
					MLLog.e("initCellItemView() error:解析数据失败  请检查json数据格式 " + e.getMessage());
					vi=null;
				}


				return vi;

			}
			/**
			 * Rebinds a recycled cell from the row's "items" array, which here is parsed from its
			 * string form.
			 */
			private void setCellItemContent(int position, MYUICellItemView holder) {
					try {

						JSONObject mJsonModel;
						if (position == curPosition && curPosJson != null) {
							mJsonModel = curPosJson;
						} else {
							Object result= mlctx.callback(MYUIPullListView.this, RECode_onCellData, position);
							
							mJsonModel = new JSONObject((String) result);
							
							curPosition = position;
							curPosJson = mJsonModel;
						}
						
					holder.setCellPosition(position);
					JSONArray mjarray = new JSONArray(mJsonModel.getString("items"));							
						setCellItemContent(position,mjarray, holder);
						setPListDivider( position, holder);

					} catch (Exception e) {
						e.printStackTrace();
						MLLog.e("setCellItemContent() error:解析数据失败  请检查json数据格式 " + e.getMessage());
					}
				}
			/**
			 * Any separator colour other than -100 is applied as the cell line; otherwise the
			 * separator image is used if present. isSet records whether either was applied.
			 */
			private void  setPListDivider(int position,MYUICellItemView holder)	
			{
				int color = holder.getSeparatorColorInt();
				if (color != -100) {
					holder.setCellLineColor(color);

					isSet = true;
				} else {
					Drawable drawable = holder.getSeparatorImg();
					if (drawable != null) {
						holder.setCellLineImage(drawable);
						
						
						isSet = true;
					} else
						isSet = false;
				}
			}
		/**
		 * 动态设置CellItem 的内容
		 * 
		 * @param position
		 * @param jsonArray
		 * @param holder
		 * @throws JSONException
		 */
		private void setCellItemContent(int position, JSONArray jsonArray,
				MYUICellItemView holder) throws JSONException {

			// Item i is applied to child i, so the items must follow the template's child order.
			// Empty or null text fields are skipped. Check and radio boxes require a "status"
			// boolean, and a missing one throws to the caller.
			for (int i = 0; i < jsonArray.length(); i++) {
				View child = holder.getChildAt(i);
				JSONObject oj = jsonArray.getJSONObject(i);
				if (child instanceof MYUICellButton) {
					MYUICellButton btn = (MYUICellButton) holder.getChildAt(i);
					btn.cellButtonOnclick( pullListGetHashcode(), position);
					 if(!oj.isNull("text")){
						 btn.setText(oj.getString("text"));
					 }
				} else if (child instanceof MYUICellTextView) {
					MYUICellTextView  mText =(MYUICellTextView) child;
					if (!oj.isNull("text") && !"".equals(oj.getString("text"))) 
						mText.setText(oj.getString("text"));
					if (!oj.isNull("fontFocusColor") && !"".equals(oj.getString("fontFocusColor"))) 
						mText.setFocuColor(oj.getInt("fontFocusColor"));
					if (!oj.isNull("fontHeight") && !"".equals(oj.getString("fontHeight"))) 
						mText.setFrontSize(oj.getInt("fontHeight"));
					if (!oj.isNull("fontColor") && !"".equals(oj.getString("fontColor"))) 
						mText.setNormalColor(oj.getInt("fontColor"));
				} else if (child instanceof MYUICellImageView) {
					if (!oj.isNull("src")) {
						((MYUICellImageView) child).setImagePath(oj.getString("src"));
					}
				} else if (child instanceof MYUICellLabelView) {
					MYUICellLabelView labview = (MYUICellLabelView) child;
					if (!oj.isNull("text") && !"".equals(oj.getString("text")))
						labview.setText(oj.getString("text"));

					if (!oj.isNull("fontFocusColor")
							&& !"".equals(oj.getString("fontFocusColor")))
						labview.setFocuColor(oj.getInt("fontFocusColor"));
					if (!oj.isNull("fontHeight")
							&& !"".equals(oj.getString("fontHeight")))
						labview.setFrontSize(oj.getInt("fontHeight"));
					if (!oj.isNull("fontColor")
							&& !"".equals(oj.getString("fontColor")))
						labview.setNormalColor(oj.getInt("fontColor"));
					
				} else if (child instanceof MYUICellCheckBox) {
					boolean isCheck = oj.getBoolean("status");
					((MYUICellCheckBox) child).setCheckStatus(isCheck);
					((MYUICellCheckBox) child).cellCheckBoxOnClick(pullListGetHashcode(),
									position);
				} else if (child instanceof MYUICellRadioBox) {
					boolean isCheck = oj.getBoolean("status");
					((MYUICellRadioBox) child).setCheckStatus(isCheck);
					((MYUICellRadioBox) child).cellRadioBoxOnClick(pullListGetHashcode(),
									position);
				}
			}
		}
	}
	
	/**
	 * To be called by the activity once new data is ready: it closes the pending refresh or load,
	 * recounts rows, clears the row cache so that stale JSON is not reused, redraws, and restores
	 * the saved position and offset.
	 */
	public void pullListUpdate(){
		switch ( FINISHTYPE) {
		case 0:
			pullOnLoadMoreComplete();
			break;
		case 1:
			pullOnRefreshComplete();
		default:
			break;
		}
		count = getCellsCount();					
		mPullListAdapter.curPosition=0;
		mPullListAdapter.curPosJson=null;
		mPullListAdapter.notifyDataSetChanged();
		this.setSelectionFromTop(pos,y);;
	}
	
	/**
	 * Also stores the result in templateNums. A null answer gives 0, which makes the next caller
	 * ask again.
	 */
	public int getCellTemplatesNums(){
		 int num=0;
		 Object result= mlctx.callback(MYUIPullListView.this, RECode_onCellTemplateNum);
			if(result!=null){
				templateNums= (int)(double)(Double)result;
				num=(int)(double)(Double)result;

			}
			
		return num ;
	}

	/**
	 * A null answer counts as zero rows.
	 */
	public int getCellsCount(){
		 int num=0;
		 Object result= mlctx.callback(MYUIPullListView.this, RECode_onGetNum);
			if(result!=null){
				num= (int)(double)(Double)result;
			}
		return num ;
	}

	/**
	 * Only a String answer is parsed; anything else leaves cellTemplates unchanged and returns
	 * false.
	 */
	public boolean getCellTemplates() {
		boolean state = false;
		Object result = mlctx.callback(MYUIPullListView.this,RECode_onCellTemplates);
		String json = null;
		if (result instanceof String) {
			json = (String) result;
			state = resolveCellTemplates(json);
		}

		return state;

	}
	
		/**
		 * Templates are stored only when the "items" count equals templateNums; otherwise
		 * cellTemplates stays unset and false is returned.
		 */
		private boolean resolveCellTemplates(String json) {
		JSONObject root;
		try {
			root = new JSONObject(json);
			JSONArray vItems = root.getJSONArray("items");
			if (vItems.length() == templateNums) {

				cellTemplates = new JSONObject[templateNums];
				for (int i = 0; i < vItems.length(); i++) {
						cellTemplates[i] = vItems.getJSONObject(i);
				}
			return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			MLLog.e("resolveCellJson() error: 解析模版失败！"+ e.getMessage());
		}
	return false;
	}
	
	/**
	 * The bounds from the parent are replaced by posx, posy, width and height, so the view always
	 * sits where pullListSetFrame put it.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		 super.onLayout(changed,posx, posy, posx+ width, posy+ height);

		if(changed){
			layout(posx, posy, posx+ width, posy+ height);
	}}
	/**
	 * The measured size is always width by height, whatever the specs say.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		 this.setMeasuredDimension(width, height);

	}
	/**
	 * A negative w or h keeps the current size. The view is shifted at once by the change in
	 * origin, e.g. posx 10 to left 30 moves it 20 px, before the new layout.
	 */
	public void pullListSetFrame(int left,int top,int w,int h){
		
				w=(w<0) ? this.width : w;
				h=(h<0) ? this.height : h;
				 this.offsetLeftAndRight(left-this.posx);
				this.offsetTopAndBottom(top-this.posy);
					this.posx= left;
					this.posy = top;
					this.width= w;
					this.height=h;
					this.requestLayout();

	}


	/**
	 * Any previously open cell is shrunk first, so at most one cell stays open.
	 */
	@Override
	public void onSlide(View view, int status) {
		 if (mLastSlideViewWithStatusOn != null) {
	            mLastSlideViewWithStatusOn.shrink();
	            mLastSlideViewWithStatusOn = null;
	        }
	        // status 2 marks a cell that has been slid open
	        if (status == SLIDE_STATUS_ON) {
	        	mLastSlideViewWithStatusOn = (MYUICellHSlideView) view;
	        }
		 }

	@Override
	public int hashcode() {
		return hashCode();
	}

	/**
	 * The MLPlugin lifecycle hooks below do nothing for this view.
	 */
	@Override
	public void onPluginPause() {
		
	}

	@Override
	public void onPluginResume() {
		
	}

	@Override
	public void onPluginCreate() {
		
	}

	@Override
	public void onPluginDestroy() {
		
	}

	@Override
	public void onPluginStart() {
		
	}
}
