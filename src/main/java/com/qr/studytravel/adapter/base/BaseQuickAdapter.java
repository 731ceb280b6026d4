/*
 * Drives a RecyclerView from one data list plus up to three kinds of extra row: a single row
 * holding all header views, an empty-state row that replaces everything while data is empty and an
 * empty view is set, and a trailing load-more footer. getItemCount and getItemViewType share the
 * same layout of headers, then data, then footer. Only data rows (type 0) are inflated from
 * layoutResId, bound through convert and wired for clicks. Clicks and convert receive data
 * indices. The inner load-more module keeps the paging status and fires its listener when the
 * footer is bound.
 */
package com.qr.studytravel.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.qr.studytravel.adapter.base.listener.OnItemChildClickListener;
import com.qr.studytravel.adapter.base.listener.OnItemClickListener;
import com.qr.studytravel.adapter.base.listener.OnLoadMoreListener;
import com.qr.studytravel.adapter.base.module.LoadMoreModule;
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * RecyclerView通用适配器：一种数据布局，子类在convert中绑定数据。
 * 支持头部（全部头部放在第一行）、空数据View（数据为空时只显示它）、
 * 加载更多（实现LoadMoreModule的子类，列表底部的提示出现时回调OnLoadMoreListener），
 * 以及列表项和子View的点击。回调里的position都是数据下标。
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * View types for the three extra rows. They must stay distinct and non-zero, because data rows
     * use type 0 and onViewAttachedToWindow treats every non-zero type as full-span.
     */
    private static final int HEADER_VIEW = 0x10000111;
    private static final int LOAD_MORE_VIEW = 0x10000222;
    private static final int EMPTY_VIEW = 0x10000555;

    /**
     * Layout inflated for every data row.
     */
    private final int layoutResId;
    /**
     * Never null, because the constructor and setNewData replace null with a new ArrayList.
     * addData appends to this same list, so a list passed in by the caller is changed.
     */
    private List<T> data;
    /**
     * Null until the adapter is attached to a RecyclerView or creates its first holder, so
     * getContext returns null before then.
     */
    private Context context;
    /**
     * Kept for the load-more module, which posts its callback on it and checks whether it can
     * scroll.
     */
    private RecyclerView recyclerView;
    /**
     * All headers share one row, and their order here is their top-to-bottom order inside it.
     */
    private final List<View> headerViews = new ArrayList<>();
    private View emptyView;
    /**
     * Ids whose views get child-click listeners. The set drops duplicates and keeps registration
     * order. Only holders created after registration pick them up, because listeners are bound in
     * onCreateViewHolder.
     */
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    /**
     * Non-null only when the subclass implements LoadMoreModule.
     */
    private BaseLoadMoreModule loadMoreModule;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
        // The instanceof test runs on the subclass instance, so declaring implements
        // LoadMoreModule is all it takes to get a module.
        if (this instanceof LoadMoreModule) {
            loadMoreModule = new BaseLoadMoreModule();
        }
    }

    protected abstract void convert(VH helper, T item);

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * position is a data index, not an adapter position, and an index out of range throws from
     * List.get.
     */
    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Matches with equals, returning -1 when the item is absent and the first match when there are
     * duplicates.
     */
    public int getItemPosition(T item) {
        return data.indexOf(item);
    }

    public BaseLoadMoreModule getLoadMoreModule() {
        return loadMoreModule;
    }

    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        // New data starts a new paging session. A status left at loading or end is reset, so the
        // footer can fire again.
        if (loadMoreModule != null) {
            loadMoreModule.status = BaseLoadMoreModule.STATUS_COMPLETE;
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        // Recorded before appending, because going from empty to non-empty can swap out the empty
        // row or add the footer, which a range insert can't describe.
        boolean wasEmpty = data.isEmpty();
        data.addAll(newData);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            // New items start after the header row and the old items. With a header, 10 old items
            // and 5 new ones, data.size() is 15, so 5 rows are inserted from adapter position 1 +
            // 15 - 5 = 11.
            notifyItemRangeInserted(getHeaderLayoutCount() + data.size() - newData.size(), newData.size());
        }
    }

    public void addHeaderView(View header) {
        // Every header, however many, lands in the single header row. A full refresh is needed
        // because the row may appear for the first time.
        headerViews.add(header);
        notifyDataSetChanged();
    }

    /** 头部占的行数：有头部时为1 */
    public int getHeaderLayoutCount() {
        return headerViews.isEmpty() ? 0 : 1;
    }

    /**
     * Passing null turns the empty state off, and the view shows only while data is empty.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void addChildClickViewIds(int... viewIds) {
        for (int viewId : viewIds) {
            childClickViewIds.add(viewId);
        }
    }

    /**
     * The empty row takes over only when both conditions hold. Otherwise headers, data and footer
     * show as usual.
     */
    private boolean isEmptyShown() {
        return emptyView != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        // While the empty row shows, headers and footer are hidden and the count is exactly 1.
        // Otherwise one header row, 10 items and an active footer give 1 + 10 + 1 = 12.
        if (isEmptyShown()) {
            return 1;
        }
        return getHeaderLayoutCount() + data.size() + (loadMoreModule != null && loadMoreModule.hasLoadMoreView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            return EMPTY_VIEW;
        }
        // With a header and 10 items, position 0 is the header row, positions 1 to 10 are data,
        // and position 11 is the footer.
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        if (position < getHeaderLayoutCount() + data.size()) {
            return 0;
        }
        return LOAD_MORE_VIEW;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Taken from the parent so views are built with the RecyclerView's own themed context.
        context = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                // The header row is a vertical LinearLayout built anew for each holder, and the
                // existing header views are moved into the newest one.
                LinearLayout headerLayout = new LinearLayout(context);
                headerLayout.setOrientation(LinearLayout.VERTICAL);
                headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                for (View header : headerViews) {
                    moveInto(header, headerLayout);
                }
                return createBaseViewHolder(headerLayout);
            case EMPTY_VIEW:
                FrameLayout emptyLayout = new FrameLayout(context);
                // The empty row fills the parent in both directions.
                emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                moveInto(emptyView, emptyLayout);
                return createBaseViewHolder(emptyLayout);
            case LOAD_MORE_VIEW:
                // The footer is a bare TextView whose text BaseLoadMoreModule.bind sets, with 30
                // px of padding above and below.
                TextView loadMoreView = new TextView(context);
                loadMoreView.setGravity(Gravity.CENTER);
                loadMoreView.setPadding(0, 30, 0, 30);
                loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return createBaseViewHolder(loadMoreView);
            default:
                // Only data rows get click listeners, so header, empty and footer rows can't be
                // clicked through the adapter.
                VH holder = createBaseViewHolder(parent, layoutResId);
                bindViewClickListener(holder);
                return holder;
        }
    }

    /** 头部和空数据View每次放进新建的容器，先从旧容器中取出 */
    private static void moveInto(View view, ViewGroup container) {
        // A view can have only one parent, so addView would throw unless the view is first removed
        // from its old container.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    protected VH createBaseViewHolder(ViewGroup parent, int layoutResId) {
        // Inflates with attachToRoot false, so RecyclerView adds the view itself while the
        // parent's layout params still apply.
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /**
     * Returns a plain BaseViewHolder under an unchecked cast, so a subclass whose VH is a narrower
     * type has to override this to build its own holder.
     */
    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        return (VH) new BaseViewHolder(view);
    }

    private void bindViewClickListener(final VH holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than at creation, because the holder is reused across
                // positions. NO_POSITION, meaning the holder is no longer tied to an item, is
                // ignored.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // Subtracting the header row turns the adapter position into a data index.
                    // With a header, adapter position 3 is data item 2.
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
        for (int viewId : childClickViewIds) {
            View child = holder.itemView.findViewById(viewId);
            // Ids missing from this layout are skipped, so one id set can serve rows that lack
            // some of the views.
            if (child == null) {
                continue;
            }
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemChildClickListener.onItemChildClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Switches on the holder's type. Header and empty rows are filled when they are created
        // and need no binding.
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOAD_MORE_VIEW:
                // Binding the footer means it is about to show, and that is what can start a load.
                loadMoreModule.bind((TextView) holder.itemView);
                break;
            default:
                // With a header, adapter position 1 passes data item 0 to convert.
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Refreshed here so the context is available before any holder is created.
        context = recyclerView.getContext();
    }

    /** 瀑布流中头部、空数据、加载更多占满一行 */
    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Other layout managers use different LayoutParams, so the instanceof check leaves their
        // rows untouched.
        if (holder.getItemViewType() != 0 && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    /**
     * 加载更多：列表底部显示一行提示，这行出现时（状态为完成且已开启）回调OnLoadMoreListener，
     * 调用方取到数据后调loadMoreComplete()，没有更多时调loadMoreEnd()。
     * 设置监听即开启加载更多；数据为空时不显示。
     */
    public class BaseLoadMoreModule {
        /**
         * COMPLETE lets the next footer bind fire the listener. LOADING blocks it until
         * loadMoreComplete. END blocks it and shows the no-more text.
         */
        static final int STATUS_COMPLETE = 0;
        static final int STATUS_LOADING = 1;
        static final int STATUS_END = 2;

        /**
         * Package-visible so setNewData can reset it to complete without rebinding the footer.
         */
        int status = STATUS_COMPLETE;
        private OnLoadMoreListener onLoadMoreListener;
        private boolean enableLoadMore;
        /**
         * Defaults to true, so the listener can fire even when the data doesn't fill the screen.
         */
        private boolean enableLoadMoreIfNotFullPage = true;

        public void setOnLoadMoreListener(OnLoadMoreListener listener) {
            onLoadMoreListener = listener;
            setEnableLoadMore(true);
        }

        public boolean isEnableLoadMore() {
            return enableLoadMore;
        }

        public void setEnableLoadMore(boolean enable) {
            enableLoadMore = enable;
            // Uses a full refresh because switching load-more on or off adds or removes the footer
            // row.
            notifyDataSetChanged();
        }

        /** 为false时，数据不满一屏（列表还不能滚动）不触发加载更多 */
        public boolean isEnableLoadMoreIfNotFullPage() {
            return enableLoadMoreIfNotFullPage;
        }

        public void setEnableLoadMoreIfNotFullPage(boolean enable) {
            enableLoadMoreIfNotFullPage = enable;
        }

        public void loadMoreComplete() {
            setStatus(STATUS_COMPLETE);
        }

        public void loadMoreEnd() {
            setStatus(STATUS_END);
        }

        private void setStatus(int newStatus) {
            status = newStatus;
            if (hasLoadMoreView()) {
                // When the footer exists it is the last row, so only that row is rebound. Nothing
                // is redrawn while the footer is hidden.
                notifyItemChanged(getItemCount() - 1);
            }
        }

        boolean hasLoadMoreView() {
            // The footer needs a listener, load-more switched on, and at least one data item, so
            // an empty list never shows it or starts paging.
            return onLoadMoreListener != null && enableLoadMore && !data.isEmpty();
        }

        void bind(TextView view) {
            // Any status other than END shows the loading text.
            view.setText(status == STATUS_END ? "没有更多数据了" : "正在加载中...");
            if (status != STATUS_COMPLETE) {
                return;
            }
            // canScrollVertically(-1) is false when the list can't scroll up, as when all items
            // fit on screen. The load is then skipped and the status stays COMPLETE for a later
            // bind.
            if (!enableLoadMoreIfNotFullPage && (recyclerView == null || !recyclerView.canScrollVertically(-1))) {
                return;
            }
            // The status is set before the callback, so rebinding the footer in the meantime can't
            // fire it twice.
            status = STATUS_LOADING;
            Runnable loadMore = new Runnable() {
                @Override
                public void run() {
                    onLoadMoreListener.onLoadMore();
                }
            };
            if (recyclerView != null) {
                // Posted to run after the current bind pass, because the listener's work can lead
                // to adapter notifications, which RecyclerView rejects while it is computing a
                // layout.
                recyclerView.post(loadMore);
            } else {
                // Without a RecyclerView, the listener runs inline during the bind.
                loadMore.run();
            }
        }
    }
}
