/*
 * Keeps process-wide state: a static handle to the application, Retrofit clients built once when
 * the class is initialised, the current city, and every Activity created after onCreate, tracked
 * through lifecycle callbacks so exitApp can finish them all. The two research clients share one
 * OkHttpClient and Gson parsing and differ only in base URL. The third client has its own
 * OkHttpClient and returns plain strings. getInstance returns null until onCreate runs.
 */
package com.qr.studytravel.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.qr.studytravel.bean.CityBean;
import com.qr.studytravel.network.interceptor.NormalInterceptor;
import com.qr.studytravel.tools.SharedPreferencesTools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 应用入口：单例、用户存储、当前城市、Retrofit实例，并记录打开的Activity以便退出应用
 */
public class ApplicationContext extends Application {

    /** 学生卡（JMI）开放接口地址 */
    private static final String JMI_HOST_URL = "https://open.jmi.example/";

    /** 研学接口的请求都经过NormalInterceptor（带上token） */
    private static final OkHttpClient RESEARCH_CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new NormalInterceptor())
            .build();

    /** 新接口（v2/...） */
    public static final Retrofit RESEARCH_NEW_RETROFIT = researchRetrofit(URLs.HOST_URL_NEW);
    /** 旧接口（api/android/...） */
    public static final Retrofit RESEARCH_OLD_RETROFIT = researchRetrofit(URLs.HOST_URL);
    /** JMI接口，返回原始字符串 */
    public static final Retrofit JMI_RETROFIT = new Retrofit.Builder()
            .baseUrl(JMI_HOST_URL)
            .client(new OkHttpClient())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build();

    /** 当前城市：定位或手动选择后更新 */
    public static CityBean CITY_DATA = new CityBean("未选择", "");

    /**
     * Set in onCreate and kept for the life of the process.
     */
    private static ApplicationContext instance;

    /**
     * Created on the first getSpTools call.
     */
    private SharedPreferencesTools spTools;
    /**
     * Holds each activity from creation until destruction, in creation order.
     */
    private final List<Activity> activities = new ArrayList<>();

    private static Retrofit researchRetrofit(String baseUrl) {
        // Both research instances share RESEARCH_CLIENT, including its connection pool.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(RESEARCH_CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static ApplicationContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The activity leaves the list here, so exitApp never finishes an activity that is
                // already destroyed.
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public SharedPreferencesTools getSpTools() {
        if (spTools == null) {
            spTools = new SharedPreferencesTools(this);
        }
        return spTools;
    }

    /** 关闭所有页面，退出应用 */
    public void exitApp() {
        // Loops over a copy so the live list can change through onActivityDestroyed without
        // disturbing the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
