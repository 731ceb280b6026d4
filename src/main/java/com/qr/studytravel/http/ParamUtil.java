/*
 * Builds the ParamBean for each request: the action name plus a parameter map, optionally seeded
 * with the saved user token and paging fields. Token variants start from createTokenMap and layer
 * caller values on top. Paging variants add page_index and a page_size of
 * HttpConstants.DEFAULT_PAGE_SIZE (10). CallNet sends each result, appending the action to the API
 * base path.
 */
package com.qr.studytravel.http;

import com.qr.studytravel.base.ApplicationContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：统一管理参数
 */
public class ParamUtil {
    /**
     * Fresh mutable map for callers to fill before passing it to one of the builders.
     */
    public static Map<String, Object> init(){
        return new HashMap();
    }

    /**
     * 不需要token的接口，用这个
     * @param act
     * @param params
     * @return
     */
    public static ParamBean create(String act, Map<String, Object> params){
        ParamBean paramBean = new ParamBean();
        // A null map becomes empty; otherwise the caller's own map object becomes the request
        // parameters.
        if(params == null)
            params = new HashMap();
        params = createAndroidMap(params);
        paramBean.setParams(params);
        paramBean.setAct(act);
        return paramBean;
    }

    /**
     * 只须传token的接口，用这个
     * @param act
     * @param params
     */
    public static ParamBean createMy(String act,Map<String, Object> params){
        ParamBean paramBean = new ParamBean();
        Map<String, Object> createTokenMap = createTokenMap();
        // Caller entries are copied after the token, so a caller key named "token" replaces the
        // saved one.
        if(params!=null && params.size()>0){
            createTokenMap.putAll(params);
        }

        paramBean.setAct(act);
        paramBean.setParams(createTokenMap);
        return paramBean;
    }

    /**
     * 带有分页显示的接口提交规则
     * @param act
     * @param page_index
     * @return
     */
    public static ParamBean createPageInfo(String act, int page_index){
        ParamBean paramBean = new ParamBean();
        Map<String, Object> hashMap = new HashMap<>();
        // For example, page 2 yields {page_index=2, page_size=10}.
        hashMap.put("page_index",page_index);
        hashMap.put("page_size", HttpConstants.DEFAULT_PAGE_SIZE);

        hashMap = createAndroidMap(hashMap);
        paramBean.setAct(act);
        paramBean.setParams(hashMap);
        return paramBean;

    }

    /**
     * 自己的接口只需要传token，另外需要分页的用这个就行
     * @param act
     * @param page_index
     * @return
     */
    public static ParamBean createMyPageInfo(String act, int page_index){
        ParamBean paramBean = new ParamBean();
        Map<String, Object> hashMap = createTokenMap();
        hashMap.put("page_index", page_index);
        hashMap.put("page_size", HttpConstants.DEFAULT_PAGE_SIZE);

        paramBean.setAct(act);
        paramBean.setParams(hashMap);
        return paramBean;

    }

    /**
     * 带有分页显示的接口，并且封装了其他自定义参数的提交规则
     * @param act
     * @param page_index
     * @param hashMap
     * @return
     */
    public static ParamBean createPageOtherInfo(String act, int page_index, Map<String, Object> hashMap){
        ParamBean paramBean = new ParamBean();
        if(hashMap == null)
            hashMap = new HashMap<>();

        // The paging values are written into the caller's map itself and override any paging
        // values the caller set.
        hashMap.put("page_index",page_index);
        hashMap.put("page_size", HttpConstants.DEFAULT_PAGE_SIZE);

        hashMap = createAndroidMap(hashMap);
        paramBean.setAct(act);
        paramBean.setParams(hashMap);
        return paramBean;

    }

    /**
     * 自己的接口只需要传token，另外需要分页的其他自定义命令也需要，用这个
     * @param act
     * @param page_index
     * @param hashMap
     * @return
     */
    public static ParamBean createMyPageOtherInfo(String act, int page_index, Map<String, Object> hashMap){
        ParamBean paramBean = new ParamBean();
        Map<String, Object> createTokenMap = createTokenMap();
        if(hashMap == null)
            hashMap = new HashMap<>();

        // The paging keys go into the caller's map, which is then merged over the token map, so
        // the caller's map is also left modified.
        hashMap.put("page_index",page_index);
        hashMap.put("page_size", HttpConstants.DEFAULT_PAGE_SIZE);
        if(hashMap!=null && hashMap.size()>0){
            createTokenMap.putAll(hashMap);
        }

        paramBean.setAct(act);
        paramBean.setParams(createTokenMap);
        return paramBean;
    }

    /**
     * Returns the given map unchanged, so the builders send exactly what they assembled.
     */
    private static Map<String,Object> createAndroidMap(Map<String, Object> params) {
        return params;
    }

    private static Map<String,Object> createTokenMap(){
        Map<String ,Object> map = new HashMap<>();
        // Reads the current user token through getSpTools at build time, so a bean carries
        // whatever token was stored when it was built.
        map.put("token", ApplicationContext.getInstance().getSpTools().getUserToken());
        map=createAndroidMap(map);
        return map;
    }
}
