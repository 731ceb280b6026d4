/*
 * Adapter over a caller-owned list. Each item row is inflated from one layout, filled by the
 * subclass's convert, and wired to an optional click listener. Two extra single views are placed
 * without convert: the empty view as the only row while the list is empty, and the footer after
 * the last item once notifyDataChanged(0) flags the end. The list is held by reference, so callers
 * change it and then call notifyDataChanged.
 */
package com.qr.studytravel.cusview.recyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qr.studytravel.base.BaseActivity;

import java.util.List;

/**
 * List adapter over one row layout. While the list is empty it shows the empty view (if set);
 * once a load brings no new items it ends the list with the load-more view ("no more").
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;

    /**
     * The constructor's Context, which must be a BaseActivity.
     */
    protected BaseActivity mContext;
    private final int mLayoutId;
    private final List<T> mData;
    private View mLoadMoreView;
    private View mEmptyView;
    private boolean noMore = false;
    private OnRecyclerViewItemClickListener mListener;

    public LoadMoreAdapter(Context context, int layoutId, List<T> data) {
        // The cast throws ClassCastException for any other Context.
        mContext = (BaseActivity) context;
        mLayoutId = layoutId;
        mData = data;
        TextView footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        footer.setPadding(0, 30, 0, 30);
        footer.setText("没有更多数据了");
        mLoadMoreView = footer;
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    /**
     * null shows no footer at all.
     */
    public void setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    /**
     * newItemCount is the number of items the last load added; 0 means there are no more.
     */
    public void notifyDataChanged(int newItemCount) {
        // Any nonzero count clears the flag, so the footer disappears again after a refresh that
        // brings items.
        noMore = newItemCount == 0;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        if (mData.isEmpty()) {
            // With an empty list, there is one row for the empty view, or none if no empty view is
            // set.
            return mEmptyView == null ? 0 : 1;
        }
        // Example: 10 items after a load that added 0 gives 11 rows, and the one at position 10 is
        // the footer.
        return mData.size() + (noMore && mLoadMoreView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.isEmpty()) return TYPE_EMPTY;
        // position equals size only for the footer, since items occupy positions 0 to size-1.
        return position == mData.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
        }
        // The same single view is reused across holders, so it is detached from any previous
        // parent first; adding a view that still has a parent would throw.
        View view = viewType == TYPE_EMPTY ? mEmptyView : mLoadMoreView;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // Empty and footer views have nothing to bind.
        if (getItemViewType(position) != TYPE_ITEM) return;
        convert(holder, mData.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getAdapterPosition is read at click time, so the index stays right after
                    // inserts or removals. It can be NO_POSITION (-1) while the holder is being
                    // removed.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
