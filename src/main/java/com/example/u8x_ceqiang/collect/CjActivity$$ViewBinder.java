/*
 * Wires a CjActivity to its layout through ButterKnife. bind looks up each view id under the given
 * source, casts the view to the type of the matching activity field and stores it there. For the
 * buttons and rows that react to taps, it also installs listeners that forward to the activity's
 * onClick, and for one button to onLongClick. Each view given a listener is also kept in the
 * returned InnerUnbinder, whose unbind detaches those listeners and nulls every bound field;
 * unbind may be called only once per binding.
 */
package com.example.u8x_ceqiang.collect;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.u8x_ceqiang.R;

public class CjActivity$$ViewBinder<T extends CjActivity> implements ViewBinder<T> {
  /**
   * Fields are filled in a fixed sequence, and findRequiredView throws as soon as an id is absent
   * from source. So a layout missing any one of these ids fails the whole bind, and the fields
   * assigned before it stay set. The quoted text only labels the field or method in that error
   * message.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each listener-bearing view can be recorded on it as binding proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One reference is reused for every lookup, so each assignment must read it before the next
    // findRequiredView overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_fST, "field 'm_tv_fST'");
    // castView fails with the same label when the found view does not match the field's declared
    // type.
    target.m_tv_fST = finder.castView(view, R.id.tv_fST, "field 'm_tv_fST'");
    view = finder.findRequiredView(source, R.id.tv_bosu, "field 'm_tv_bosu'");
    target.m_tv_bosu = finder.castView(view, R.id.tv_bosu, "field 'm_tv_bosu'");
    view = finder.findRequiredView(source, R.id.tv_fSA, "field 'm_tv_fSA'");
    target.m_tv_fSA = finder.castView(view, R.id.tv_fSA, "field 'm_tv_fSA'");
    view = finder.findRequiredView(source, R.id.lv_datast, "field 'm_lv_datast'");
    target.m_lv_datast = finder.castView(view, R.id.lv_datast, "field 'm_lv_datast'");
    view = finder.findRequiredView(source, R.id.tv_1024, "field 'tv_1024'");
    target.tv_1024 = finder.castView(view, R.id.tv_1024, "field 'tv_1024'");
    view = finder.findRequiredView(source, R.id.tv_70, "field 'tv_70'");
    target.tv_70 = finder.castView(view, R.id.tv_70, "field 'tv_70'");
    view = finder.findRequiredView(source, R.id.ll_list_title, "field 'm_ll_list_title'");
    target.m_ll_list_title = finder.castView(view, R.id.ll_list_title, "field 'm_ll_list_title'");
    view = finder.findRequiredView(source, R.id.tv_cs_type, "field 'm_tvCS_type'");
    target.m_tvCS_type = finder.castView(view, R.id.tv_cs_type, "field 'm_tvCS_type'");
    view = finder.findRequiredView(source, R.id.tv_cs_type_distance, "field 'm_tvCS_dis'");
    target.m_tvCS_dis = finder.castView(view, R.id.tv_cs_type_distance, "field 'm_tvCS_dis'");
    view = finder.findRequiredView(source, R.id.tv_fsa_scale, "field 'm_tv_fsa_scale'");
    target.m_tv_fsa_scale = finder.castView(view, R.id.tv_fsa_scale, "field 'm_tv_fsa_scale'");
    view = finder.findRequiredView(source, R.id.clasGraphView, "field 'm_clasGraphView'");
    target.m_clasGraphView = finder.castView(view, R.id.clasGraphView, "field 'm_clasGraphView'");
    view = finder.findRequiredView(source, R.id.bt_caiyang, "field 'mBtnCaiyang' and method 'onClick'");
    target.mBtnCaiyang = finder.castView(view, R.id.bt_caiyang, "field 'mBtnCaiyang'");
    // The unbinder keeps the view itself because unbind needs the object the listener was attached
    // to in order to remove it.
    unbinder.caiyangView = view;
    // ButterKnife's debouncing listener drops a click that arrives before its shared enabled flag
    // is reset by a post to the main thread. Two very quick taps, even on two different bound
    // buttons, therefore reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All these views share one onClick on the activity, which gets the tapped view as its
        // argument to tell them apart.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_canshu, "field 'mBtnCanshu' and method 'onClick'");
    target.mBtnCanshu = finder.castView(view, R.id.bt_canshu, "field 'mBtnCanshu'");
    unbinder.canshuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_fugai, "field 'mBtnFugai' and method 'onClick'");
    target.mBtnFugai = finder.castView(view, R.id.bt_fugai, "field 'mBtnFugai'");
    unbinder.fugaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only fields are bound for tv_bianji and tv_tiaozheng; no listener is set on them, unlike
    // lin_tiaozheng and lin_bianji below.
    view = finder.findRequiredView(source, R.id.tv_bianji, "field 'mTvBianji'");
    target.mTvBianji = finder.castView(view, R.id.tv_bianji, "field 'mTvBianji'");
    view = finder.findRequiredView(source, R.id.tv_tiaozheng, "field 'mTvTiaozheng'");
    target.mTvTiaozheng = finder.castView(view, R.id.tv_tiaozheng, "field 'mTvTiaozheng'");
    view = finder.findRequiredView(source, R.id.lin_tiaozheng, "field 'mLinTiaozheng' and method 'onClick'");
    target.mLinTiaozheng = finder.castView(view, R.id.lin_tiaozheng, "field 'mLinTiaozheng'");
    unbinder.linTiaozhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_bianji, "field 'mLinBianji' and method 'onClick'");
    target.mLinBianji = finder.castView(view, R.id.lin_bianji, "field 'mLinBianji'");
    unbinder.linBianjiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_sousuo, "field 'mBtSousuo' and method 'onClick'");
    target.mBtSousuo = finder.castView(view, R.id.bt_sousuo, "field 'mBtSousuo'");
    unbinder.sousuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The one view bound to two handlers: a debounced click and a long press.
    view = finder.findRequiredView(source, R.id.bt_tuichu, "field 'mBtTuichu', method 'onClick', and method 'onLongClick'");
    target.mBtTuichu = finder.castView(view, R.id.bt_tuichu, "field 'mBtTuichu'");
    unbinder.tuichuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        // The activity's result is returned unchanged; true tells Android the long press was
        // consumed, so no click follows it.
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cequ_id, "field 'mTvCequId'");
    target.mTvCequId = finder.castView(view, R.id.tv_cequ_id, "field 'mTvCequId'");
    view = finder.findRequiredView(source, R.id.iv_hint, "field 'mIvTestHint'");
    target.mIvTestHint = finder.castView(view, R.id.iv_hint, "field 'mIvTestHint'");
    view = finder.findRequiredView(source, R.id.ll_cs_type_distance, "field 'll_cs_type_distance'");
    target.ll_cs_type_distance = finder.castView(view, R.id.ll_cs_type_distance, "field 'll_cs_type_distance'");
    view = finder.findRequiredView(source, R.id.ll_ceju_zengliang, "field 'll_ceju_zengliang'");
    target.ll_ceju_zengliang = finder.castView(view, R.id.ll_ceju_zengliang, "field 'll_ceju_zengliang'");
    view = finder.findRequiredView(source, R.id.tv_ceju_zengliang, "field 'tv_ceju_zengliang'");
    target.tv_ceju_zengliang = finder.castView(view, R.id.tv_ceju_zengliang, "field 'tv_ceju_zengliang'");
    view = finder.findRequiredView(source, R.id.bt_shanchu, "field 'mBtDelete' and method 'onClick'");
    target.mBtDelete = finder.castView(view, R.id.bt_shanchu, "field 'mBtDelete'");
    unbinder.shanchuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_cundian, "field 'mBtnCundian' and method 'onClick'");
    target.mBtnCundian = finder.castView(view, R.id.bt_cundian, "field 'mBtnCundian'");
    unbinder.cundianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_wenjian, "field 'mBtnFile' and method 'onClick'");
    target.mBtnFile = finder.castView(view, R.id.bt_wenjian, "field 'mBtnFile'");
    unbinder.wenjianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_daoru, "field 'mBtnDaoru' and method 'onClick'");
    target.mBtnDaoru = finder.castView(view, R.id.bt_daoru, "field 'mBtnDaoru'");
    unbinder.daoruView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dQDMin, "field 'm_tv_dQDMin'");
    target.m_tv_dQDMin = finder.castView(view, R.id.tv_dQDMin, "field 'm_tv_dQDMin'");
    view = finder.findRequiredView(source, R.id.tv_dQDAvg, "field 'm_tv_dQDAvg'");
    target.m_tv_dQDAvg = finder.castView(view, R.id.tv_dQDAvg, "field 'm_tv_dQDAvg'");
    view = finder.findRequiredView(source, R.id.tv_dQDSD, "field 'm_tv_dQDSD'");
    target.m_tv_dQDSD = finder.castView(view, R.id.tv_dQDSD, "field 'm_tv_dQDSD'");
    view = finder.findRequiredView(source, R.id.tv_fQDInfer, "field 'm_tv_fQDInfer'");
    target.m_tv_fQDInfer = finder.castView(view, R.id.tv_fQDInfer, "field 'm_tv_fQDInfer'");
    // The caller must keep this unbinder to release the bindings later.
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can return an InnerUnbinder subclass with extra
   * cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CjActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, which is how a second call is detected.
     */
    private T target;

    /**
     * Views kept only for listener removal, one per view given a listener in bind.
     */
    View caiyangView;

    View canshuView;

    View fugaiView;

    View linTiaozhengView;

    View linBianjiView;

    View sousuoView;

    View tuichuView;

    View shanchuView;

    View cundianView;

    View wenjianView;

    View daoruView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the check, clear and reset order cannot be skipped; subclasses extend the protected
     * unbind(T) instead.
     */
    @Override
    public final void unbind() {
      // A second unbind on the same unbinder throws instead of touching an activity already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before the reference is dropped, since the clearing step needs the
      // target.
      unbind(target);
      target = null;
    }

    /**
     * Resets every field that bind assigned and detaches each listener, so views no longer forward
     * events into the activity. The saved view fields on this unbinder are left set.
     */
    protected void unbind(T target) {
      target.m_tv_fST = null;
      target.m_tv_bosu = null;
      target.m_tv_fSA = null;
      target.m_lv_datast = null;
      target.tv_1024 = null;
      target.tv_70 = null;
      target.m_ll_list_title = null;
      target.m_tvCS_type = null;
      target.m_tvCS_dis = null;
      target.m_tv_fsa_scale = null;
      target.m_clasGraphView = null;
      // Removal goes through the saved view rather than target.mBtnCaiyang, which is nulled on the
      // next line.
      caiyangView.setOnClickListener(null);
      target.mBtnCaiyang = null;
      canshuView.setOnClickListener(null);
      target.mBtnCanshu = null;
      fugaiView.setOnClickListener(null);
      target.mBtnFugai = null;
      target.mTvBianji = null;
      target.mTvTiaozheng = null;
      linTiaozhengView.setOnClickListener(null);
      target.mLinTiaozheng = null;
      linBianjiView.setOnClickListener(null);
      target.mLinBianji = null;
      sousuoView.setOnClickListener(null);
      target.mBtSousuo = null;
      tuichuView.setOnClickListener(null);
      // Both listeners installed on this view in bind are removed.
      tuichuView.setOnLongClickListener(null);
      target.mBtTuichu = null;
      target.mTvCequId = null;
      target.mIvTestHint = null;
      target.ll_cs_type_distance = null;
      target.ll_ceju_zengliang = null;
      target.tv_ceju_zengliang = null;
      shanchuView.setOnClickListener(null);
      target.mBtDelete = null;
      cundianView.setOnClickListener(null);
      target.mBtnCundian = null;
      wenjianView.setOnClickListener(null);
      target.mBtnFile = null;
      daoruView.setOnClickListener(null);
      target.mBtnDaoru = null;
      target.m_tv_dQDMin = null;
      target.m_tv_dQDAvg = null;
      target.m_tv_dQDSD = null;
      target.m_tv_fQDInfer = null;
    }
  }
}
