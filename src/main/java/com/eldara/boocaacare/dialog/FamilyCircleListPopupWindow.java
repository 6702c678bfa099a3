/*
 * A drop-down popup lists family circles in a horizontal RecyclerView and rotates a
 * caller-supplied arrow ImageView as it opens and closes. A tap on an entry records the entry's
 * position and an action code, then dismisses the popup. The dismiss listener starts the closing
 * rotation, and only when that animation ends does the recorded action run: it opens the family
 * screen with the chosen model or the add-family screen. The fields openType and position carry
 * the choice from the click handler to the animation end handler, so navigation always waits for
 * the closing rotation.
 */
package com.eldara.boocaacare.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.activity.EldaRa_AddFamilyStyleActivity;
import com.eldara.boocaacare.activity.EldaRa_FamilyActivity;
import com.eldara.boocaacare.adapter.FamilyCircleListAdapter;
import com.eldara.common.model.FamilyCircleModel;

import java.util.ArrayList;
import java.util.List;

public class FamilyCircleListPopupWindow extends PopupWindow {

    private View conentView;

    /**
     * Shared by reference with the adapter, so setFamilyItem changes its contents in place and
     * never swaps in a new list.
     */
    private List<FamilyCircleModel> familyItem = new ArrayList<>();
    private FamilyCircleListAdapter mAdapter;

    //0点击外部消失，1点击查看我的家庭圈，2点击创建家庭圈
    private int openType = 0;
    /**
     * Holds -1 until an entry is tapped; a click handler sets it to the tapped adapter position,
     * which later indexes familyItem.
     */
    private int position = -1;

    /**
     * The opening rotation turns from 0 to 180 degrees and the closing one from 180 to 360, so the
     * arrow ends each cycle looking as it started; fillAfter keeps it turned between the two.
     */
    private RotateAnimation mRotateUpAnim;
    private RotateAnimation mRotateDownAnim;

    /**
     * The arrow the rotations run on; it belongs to the caller's layout, not to the popup's
     * content.
     */
    private ImageView imageView;

    public FamilyCircleListPopupWindow(Context context, ImageView iv) {
        super(context);
        imageView = iv;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popup_family_circle_list, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // update() applies the settings above to the window if it is already showing.
        update();
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A colour of 0 gives a fully transparent background; setting a non-null background lets
        // outside touches dismiss the popup on older Android versions.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        initAnim(context);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, by outside tap or by an entry click, plays the closing
                // rotation, and its end handler decides whether to navigate.
                startAnim(false);
            }
        });
        initView(conentView, context);
    }


    public List<FamilyCircleModel> getFamilyItem() {
        return familyItem;
    }

    /**
     * A null list is ignored and the current entries stay. Otherwise the contents are replaced and
     * one blank model is appended, so 3 circles give 4 adapter entries.
     */
    public void setFamilyItem(List<FamilyCircleModel> familyItem) {
        if (familyItem!=null){
            this.familyItem.clear();
            this.familyItem.addAll(familyItem);
            this.familyItem.add(new FamilyCircleModel());
            mAdapter.notifyDataSetChanged();
        }
    }

    private RecyclerView rv_familyList;
    private void initView(View view, Context context) {
        rv_familyList = (RecyclerView) view.findViewById(R.id.rv_familyList);
        // MyLayoutManager sizes the list from item 0; an empty list gets the default measuring.
        LinearLayoutManager llm = new MyLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_familyList.setLayoutManager(llm);
        // The adapter must exist before setFamilyItem runs, since that method calls
        // notifyDataSetChanged on it; the constructor guarantees this order.
        mAdapter = new FamilyCircleListAdapter(context, familyItem);
        rv_familyList.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new FamilyCircleListAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Code 1 asks the animation end handler to open the family screen for this entry.
                openType = 1;
                FamilyCircleListPopupWindow.this.position = position;
                dismiss();
            }

            @Override
            public void onClickAdd(int position) {
                FamilyCircleListPopupWindow.this.position = position;
                // Code 2 asks the animation end handler to open the add-family screen; the
                // position is stored only so it is no longer -1.
                openType = 2;
                dismiss();
            }
        });
    }

    public void initAnim(final Context context){
        final float pivotValue = 0.5f;    // SUPPRESS CHECKSTYLE
        final float toDegree = 180.f;    // SUPPRESS CHECKSTYLE
        mRotateUpAnim = new RotateAnimation(0.f, toDegree,
                Animation.RELATIVE_TO_SELF, pivotValue,
                Animation.RELATIVE_TO_SELF, pivotValue);
        mRotateUpAnim.setDuration(250);    // SUPPRESS CHECKSTYLE
        mRotateUpAnim.setFillAfter(true);
        mRotateUpAnim.setInterpolator(new DecelerateInterpolator());
        // Starting at 180 continues from where the opening rotation left the arrow, so there is no
        // jump when the closing rotation begins.
        mRotateDownAnim = new RotateAnimation(toDegree, 360.f,
                Animation.RELATIVE_TO_SELF, pivotValue,
                Animation.RELATIVE_TO_SELF, pivotValue);
        mRotateDownAnim.setDuration(250);    // SUPPRESS CHECKSTYLE
        mRotateDownAnim.setFillAfter(true);
        mRotateDownAnim.setInterpolator(new DecelerateInterpolator());
        mRotateDownAnim.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With no entry ever tapped, nothing is launched and the action code is just
                // cleared.
                if (position == -1){
                    FamilyCircleListPopupWindow.this.openType = 0;
                }else {
                    if (FamilyCircleListPopupWindow.this.openType == 1){
                        Intent intent = new Intent();
                        intent.setClass(context, EldaRa_FamilyActivity.class);
                        // The chosen model travels as the "intent_flag" extra; this putExtra
                        // overload needs FamilyCircleModel to be Serializable or Parcelable.
                        context.startActivity(intent.putExtra("intent_flag", familyItem.get(position)));
                    }else if (FamilyCircleListPopupWindow.this.openType == 2){
                        Intent intent = new Intent();
                        intent.setClass(context, EldaRa_AddFamilyStyleActivity.class);
                        context.startActivity(intent);
                    }
                    // Clearing the code means a later dismissal by outside tap, which leaves the
                    // code at 0, launches nothing even though position keeps its old value.
                    FamilyCircleListPopupWindow.this.openType = 0;
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void startAnim(boolean isShow){
        // Clears any running rotation first, so quick toggling starts the new rotation at once
        // instead of stacking on the old one.
        imageView.clearAnimation();
        if (isShow) {
            imageView.startAnimation(mRotateUpAnim);
        } else {
            imageView.startAnimation(mRotateDownAnim);
        }
    }

    /**
     * Acts as a toggle: calling it while showing closes the popup, which also runs the closing
     * rotation through the dismiss listener.
     */
    public void show(View parent) {
        if (isShowing()) {
            dismiss();
        } else {
            startAnim(true);
            // Zero offsets place the popup directly under the anchor's bottom-left corner.
            showAsDropDown(parent, 0, 0);
        }
    }

    public class MyLayoutManager extends LinearLayoutManager {

        public MyLayoutManager(Context context) {
            super(context);
            // This onMeasure does the measuring itself, after the adapter's count is known.
            setAutoMeasureEnabled(false);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            // Height comes from item 0 alone and width is the full width spec, so every item is
            // assumed to be as tall as the first. An empty list (before setFamilyItem) has no
            // item 0 and is measured the default way.
            View view = state.getItemCount() == 0 ? null : recycler.getViewForPosition(0);
            if (view != null) {
                measureChild(view, widthSpec, heightSpec);
                int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                int measuredHeight = view.getMeasuredHeight();
                setMeasuredDimension(measuredWidth, measuredHeight);
            } else {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }
    }
}
