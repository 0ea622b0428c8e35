/*
 * Builds each screen as a vertical LinearLayout with the optional action bar layout on top and the
 * content layout filling the rest, then binds annotated fields and click methods by reflection
 * before calling initData. The order matters: findViewById only works once the views are in the
 * window, and binding and EventBus registration come before initData so the subclass can use both
 * there. One loading dialog is made on demand and reused. onDestroy unregisters only when
 * isOpenEventBus returns true again, so its answer must stay fixed for the activity's life.
 */
package com.alvono.base.mvp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.alvono.base.common.viewbind.annotation.Bind;
import com.alvono.base.common.viewbind.annotation.OnClick;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Activity base: shows actionbarLayoutId() (0 = none) above layoutId(), binds the subclass's
 * {@link Bind} fields and {@link OnClick} methods, then calls initData. Registered with EventBus
 * while alive when isOpenEventBus() is true.
 */
public abstract class QsABActivity extends AppCompatActivity {

    private Dialog mLoadingDialog;

    public abstract int layoutId();

    public int actionbarLayoutId() {
        return 0;
    }

    public abstract void initData(Bundle bundle);

    public boolean isOpenEventBus() {
        return false;
    }

    public void onViewClick(View view) {
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        if (actionbarLayoutId() != 0) {
            inflater.inflate(actionbarLayoutId(), root, true);
        }
        // Inflated against root only so its layout attributes resolve; it is added next with
        // height 0 and weight 1, so it takes whatever height the action bar leaves.
        View content = inflater.inflate(layoutId(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        bindViews();
        if (isOpenEventBus()) {
            EventBus.getDefault().register(this);
        }
        initData(savedInstanceState);
    }

    private void bindViews() {
        // getDeclaredFields and getDeclaredMethods see one class at a time, so this walks from the
        // runtime class up to, but not including, this base to cover annotated members in
        // intermediate subclasses too.
        for (Class<?> c = getClass(); c != QsABActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Bind bind = field.getAnnotation(Bind.class);
                if (bind != null) {
                    try {
                        field.setAccessible(true);
                        // An id absent from the layouts sets the field to null; a field whose type
                        // does not fit the view throws IllegalArgumentException, which is not
                        // caught here.
                        field.set(this, findViewById(bind.value()));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = findViewById(id);
                    // Missing ids are skipped. When two methods claim one id, the later listener
                    // wins; superclasses are walked after subclasses, so a superclass method
                    // replaces a subclass one.
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The method must accept a single View; another signature, or
                                    // an exception thrown inside the method, surfaces as a
                                    // RuntimeException from the click.
                                    method.invoke(QsABActivity.this, v);
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    public void loading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mLoadingDialog.setContentView(new ProgressBar(this));
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls while showing do nothing, so one loadingClose() hides it however often
        // loading() ran.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void loadingClose() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Key handling with the event first, as homework/QuestionActivity overrides it; it does what
     * Activity.onKeyDown(int, KeyEvent) does.
     */
    public boolean onKeyDown(KeyEvent event, int keyCode) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return onKeyDown(event, keyCode);
    }

    @Override
    protected void onDestroy() {
        loadingClose();
        if (isOpenEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
