/*
 * Base presenter that holds the view it reports to. create finds the concrete presenter class from
 * the view's generic superclass, instantiates it reflectively and attaches the view to it.
 */
package com.qr.studytravel.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Presenter基类。视图由MVPDataActivity/MvpDataFragment创建Presenter后绑定，
 * 之后一直保留，网络回调晚到时也能使用。
 */
public abstract class MVPPresenter<V extends IMVPDataView> {

    protected V viewCallback;

    public void attachView(V view) {
        viewCallback = view;
    }

    public V getViewCallback() {
        return viewCallback;
    }

    /**
     * 按视图类声明的第一个泛型参数（Presenter类型）用无参构造创建Presenter，并绑定该视图
     */
    @SuppressWarnings("unchecked")
    static <P extends MVPPresenter> P create(IMVPDataView view) {
        Class<?> cls = view.getClass();
        Type type = cls.getGenericSuperclass();
        // Climbs from the runtime class to the first generic superclass. For example, FooActivity
        // extends MVPDataActivity<FooPresenter, FooActivity> yields FooPresenter as argument 0.
        while (!(type instanceof ParameterizedType)) {
            cls = cls.getSuperclass();
            type = cls.getGenericSuperclass();
        }
        try {
            Class<P> presenterClass = (Class<P>) ((ParameterizedType) type).getActualTypeArguments()[0];
            P presenter = presenterClass.getDeclaredConstructor().newInstance();
            presenter.attachView(view);
            return presenter;
        } catch (Exception e) {
            // Any failure, including a type argument that is not a plain class or a presenter
            // without a usable no-argument constructor, surfaces as a RuntimeException naming the
            // type.
            throw new RuntimeException("无法创建Presenter：" + type, e);
        }
    }
}
