/*
 * Hosts a lazily created SMap and optional select and edit overlays, plus zoom controls, in a
 * ViewGroup. It places each child at one of nine alignments taken from SeLayoutParams, shifted by
 * that child's margins. The overlays are added on their first begin call; ending a mode hides the
 * overlay with GONE, and the next begin shows and reuses it. endSelectMode runs the query that
 * matches the overlay's draw type against the map. endEditMode passes the edit view to the
 * registered listener. Both end methods do nothing until getMap() has created the map.
 */
package com.se.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.se.R;
import com.se.core.constant.EditConstant;
import com.se.core.constant.SelectConstant;
import com.se.core.data.Pixel;
import com.se.core.data.SeQueryResult;

/**
 * 地图视图，包含地图和编辑试图
 */
public class MapView extends ViewGroup implements SelectConstant, EditConstant {

	/**
	 * This view's context outside edit mode. Child views and the zoom layout are created from it.
	 */
	private Context mContext;
	private SMap mSeMap = null;
	private SelectView mSelectView = null;
	private EditView mEditView = null;
	private View mZoomView = null;

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// In the layout editor's edit mode mContext stays null, and child views built later
		// receive that null.
		if (!isInEditMode()) {
			mContext = context;
		}
	}

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 初始化布局参数
	 */
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Children added without params are laid out at wrap-content size in the top-left corner.
		return new SeLayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, SeLayoutParams.TOP_LEFT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new SeLayoutParams(p);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new SeLayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Returning false for other params makes ViewGroup convert them through
		// generateLayoutParams(LayoutParams) when a child is added.
		return p instanceof SeLayoutParams;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = 0;
		int height = 0;

		// Every child is measured, then the width and height become the largest child size plus
		// its margins. For example, a 100 px child with 8 px side margins and a 200 px child give
		// 200. Children marked GONE are counted here, and the cast below needs margin-capable
		// params.
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		int count = getChildCount();
		View childView;
		int childWidth;
		int childHeight;
		MarginLayoutParams childLayoutParams;
		for (int i = 0; i < count; i++) {
			childView = getChildAt(i);
			childWidth = childView.getMeasuredWidth();
			childHeight = childView.getMeasuredHeight();
			childLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
			if (childLayoutParams.leftMargin + childWidth
					+ childLayoutParams.rightMargin > width) {
				width = childLayoutParams.leftMargin + childWidth
						+ childLayoutParams.rightMargin;
			}
			if (childLayoutParams.topMargin + childHeight
					+ childLayoutParams.bottomMargin > height) {
				height = childLayoutParams.topMargin + childHeight
						+ childLayoutParams.bottomMargin;
			}
		}

		// Only EXACTLY takes the spec size; under AT_MOST the children's extent is used without
		// clamping to the limit.
		width = widthMode == MeasureSpec.EXACTLY ? widthSize : width;
		height = heightMode == MeasureSpec.EXACTLY ? heightSize : height;

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View childView;
		SeLayoutParams childLayoutParams;
		int childLeft;
		int childTop;
		int childWidth;
		int childHeight;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				childLayoutParams = (SeLayoutParams) childView.getLayoutParams();
				childWidth = childView.getMeasuredWidth();
				childHeight = childView.getMeasuredHeight();
				childLeft = 0;
				childTop = 0;
				// Centred positions use integer halves: a 101 px child in a 1080 px parent starts
				// at 540 - 50 = 490.
				switch (childLayoutParams.mAlignment) {
				case SeLayoutParams.TOP_LEFT: // 左上
					childLeft = 0;
					childTop = 0;
					break;
				case SeLayoutParams.TOP_CENTER: // 上中
					childLeft = getMeasuredWidth() / 2 - childWidth / 2;
					childTop = 0;
					break;
				case SeLayoutParams.TOP_RIGHT: // 右上
					childLeft = getMeasuredWidth() - childWidth;
					childTop = 0;
					break;
				case SeLayoutParams.CENTER_LEFT: // 左中
					childLeft = 0;
					childTop = getMeasuredHeight() / 2 - childHeight / 2;
					break;
				case SeLayoutParams.CENTER: // 居中
					childLeft = getMeasuredWidth() / 2 - childWidth / 2;
					childTop = getMeasuredHeight() / 2 - childHeight / 2;
					break;
				case SeLayoutParams.CENTER_RIGHT: // 右中
					childLeft = getMeasuredWidth() - childWidth;
					childTop = getMeasuredHeight() / 2 - childHeight / 2;
					break;
				case SeLayoutParams.BOTTOM_LEFT: // 左下
					childLeft = 0;
					childTop = getMeasuredHeight() - childHeight;
					break;
				case SeLayoutParams.BOTTOM_CENTER: // 下中
					childLeft = getMeasuredWidth() / 2 - childWidth / 2;
					childTop = getMeasuredHeight() - childHeight;
					break;
				case SeLayoutParams.BOTTOM_RIGHT: // 右下
					childLeft = getMeasuredWidth() - childWidth;
					childTop = getMeasuredHeight() - childHeight;
					break;
				default:
					break;
				}
				// Left and top margins push the child right and down, while right and bottom
				// margins push it left and up. For example, the zoom controls at BOTTOM_RIGHT with
				// right 8 and bottom 104 sit 8 px from the right edge and 104 px from the bottom.
				childLeft += childLayoutParams.leftMargin
						- childLayoutParams.rightMargin;
				childTop += childLayoutParams.topMargin
						- childLayoutParams.bottomMargin;
				childView.layout(childLeft, childTop, childLeft
						+ childWidth, childTop + childHeight);
			}
		}
	}

	/**
	 * 获取地图，如果地图不存在则新建地图
	 * @return SMap
	 */
	public SMap getMap() {
		// The first call adds a full-size SMap as a child; later calls return that same instance.
		if (mSeMap != null) {
			return mSeMap;
		} else {
			SeLayoutParams ly = new SeLayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, SeLayoutParams.TOP_LEFT);
			mSeMap = new SMap(mContext);
			addView(mSeMap, ly);
			return mSeMap;
		}
	}

	/**
	 * 获取编辑视图
	 * @return EditView
	 */
	public EditView getEditView() {
		// Stays null until beginEditMode has run once.
		if (mEditView != null) {
			return mEditView;
		} else {
			return null;
		}
	}

	/**
	 * 获取查询视图
	 * @return SelectView
	 */
	public SelectView getSelectView() {
		if (mSelectView != null) {
			return mSelectView;
		} else {
			return null;
		}
	}

	/**
	 * 显示地图的缩放控件
	 */
	public void showZoomControls() {
		// Each call inflates and adds another control set, but mZoomView tracks only the latest
		// one, so removeZoomControls removes just that one. The click handlers do nothing until
		// getMap() has been called.
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated with attachToRoot false so it can be added below with SeLayoutParams carrying
		// the alignment.
		mZoomView = inflater.inflate(R.layout.lyt_zoom_controls, this, false);
		ImageView zoomInView = mZoomView
				.findViewById(R.id.zoom_in);
		zoomInView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSeMap != null) mSeMap.zoomIn();
			}
		});
		ImageView zoomOutView = mZoomView
				.findViewById(R.id.zoom_out);
		zoomOutView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSeMap != null) mSeMap.zoomOut();
			}
		});
		SeLayoutParams lly = new SeLayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, SeLayoutParams.BOTTOM_RIGHT);
		// Raw pixel values, not scaled by screen density.
		lly.rightMargin = 8;
		lly.bottomMargin = 104;
		this.addView(mZoomView, lly);
	}

	public void removeZoomControls() {
		if (mZoomView != null) {
			removeView(mZoomView);
		}
	}

	/**
	 * 开始查询模式
	 * @param drawType 查询模式，见SelectConstant
	 */
	public void beginSelectMode(int drawType) {
		SeLayoutParams lly = new SeLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, SeLayoutParams.TOP_LEFT);
		// The first call creates and adds the overlay, and later calls only reshow it if it is
		// GONE. The draw type is updated on every call.
		if (mSelectView == null) {
			mSelectView = new SelectView(mContext);
			addView(mSelectView, lly);
			mSelectView.setVisibility(View.VISIBLE);
			bringChildToFront(mSelectView);
		} else {
			if (mSelectView.getVisibility() == View.GONE) {
				mSelectView.setVisibility(View.VISIBLE);
				bringChildToFront(mSelectView);
			}
		}
		mSelectView.setDrawType(drawType);
		// 点选模式
		if(drawType == SELECT_TYPE_POINT){
			mSelectView.setPointSelectListener(new SelectView.PointSelectListener() {
				
				@Override
				public void onTouchUpListener(Pixel pixel) {
					// Each touch-up pixel is queried on the map, and a non-null result goes to the
					// point listener; mSeMap must already exist through getMap().
					SeQueryResult queryResult = mSeMap.selectByPoint(pixel);
					if (queryResult != null && pointSelectListener != null) {
						pointSelectListener.onPointSelect(queryResult);
					}
				}
			});
		}
	}

	/**
	 * 使用画框查询
	 */
	public void endSelectMode() {
		if (mSeMap != null && mSelectView != null
				&& mSelectView.getVisibility() == View.VISIBLE) {
			// The query runs only when the overlay reports it is queryable and its type is circle,
			// rectangle or polygon; in all cases the overlay is then cleared and hidden.
			if (mSelectView.isQueryAble()) {
				switch (mSelectView.getDrawType()) {
				case SELECT_TYPE_CIRCLE: // 圆形
					mSeMap.selectByCircle(mSelectView.getPointStart(),
							mSelectView.getRadius());
					break;
				case SELECT_TYPE_RECT: // 矩形
					mSeMap.selectByRect(mSelectView.getPointStart(),
							mSelectView.getPointEnd());
					break;
				case SELECT_TYPE_POLYGON: // 多边形
					mSeMap.selectByPolygon(mSelectView.getPointList());
					break;
				}
			}
			mSelectView.clear();
			mSelectView.setVisibility(View.GONE);
		}
	}

	/**
	 * 开启编辑模式
	 * @param drawType 绘制图形类型，见EditConstant
	 */
	public void beginEditMode(int drawType) {
		SeLayoutParams lly = new SeLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, SeLayoutParams.TOP_LEFT);
		// The edit type is set only when the overlay is created or reshown, so a call while it is
		// already visible keeps the old type.
		if (mEditView == null) {
			mEditView = new EditView(mContext, this);
			addView(mEditView, lly);
			mEditView.setVisibility(View.VISIBLE);
			bringChildToFront(mEditView);
			mEditView.setEditType(drawType);
		} else {
			if (mEditView.getVisibility() == View.GONE) {
				mEditView.setVisibility(View.VISIBLE);
				bringChildToFront(mEditView);
				mEditView.setEditType(drawType);
			}
		}
	}

	/**
	 * 关闭编辑模式
	 */
	public void endEditMode() {
		if (mSeMap != null && mEditView != null
				&& mEditView.getVisibility() == View.VISIBLE) {
			// The listener is called before clear() so it can read what was drawn.
			if (mEditView.isEditable() && editFinishedListener != null) {
					editFinishedListener.onEditFinished(mEditView);
			}
			mEditView.clear();
			mEditView.setVisibility(View.GONE);
		}
	}

	public interface OnEditFinishedListener {
		public void onEditFinished(EditView editView);
	}

	/**
	 * Holds one listener; a new call replaces it, and null turns callbacks off.
	 */
	private OnEditFinishedListener editFinishedListener = null;

	public void setOnEditFinishedListener(OnEditFinishedListener listener) {
		editFinishedListener = listener;
	}
	
	
	public interface OnPointSelectListener{
		public void onPointSelect(SeQueryResult queryResult);
	}

	private OnPointSelectListener pointSelectListener = null;

	public void setOnPointSelectListener(OnPointSelectListener listener){
		pointSelectListener = listener;
	}
}
