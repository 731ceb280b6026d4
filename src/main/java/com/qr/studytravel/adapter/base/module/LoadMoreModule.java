package com.qr.studytravel.adapter.base.module;

/**
 * 适配器实现此接口后，getLoadMoreModule()返回加载更多模块
 */
public interface LoadMoreModule {
}
