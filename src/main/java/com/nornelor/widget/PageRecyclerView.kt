/*
 * A RecyclerView that calls a load-more callback when scrolling stops with the last item visible.
 * The callback starts as a no-op until setOnLoaderMore replaces it.
 */
package com.nornelor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class PageRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var loaderMore: () -> Unit = {}

    fun setOnLoaderMore(loaderMore: () -> Unit) {
        this.loaderMore = loaderMore
    }

    init {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // For a staggered grid, each span reports its own last visible position, and
                    // the largest one is used. Layout managers of any other type give NO_POSITION.
                    val lastVisibleItemPosition: Int = when (val layoutManager = recyclerView.layoutManager) {
                        is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
                        is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
                        is StaggeredGridLayoutManager -> findMax(layoutManager.run {
                            val lastPositions = IntArray(spanCount)
                            findLastVisibleItemPositions(lastPositions)
                            lastPositions
                        })
                        else -> RecyclerView.NO_POSITION
                    }

                    val itemCount = recyclerView.layoutManager?.itemCount ?: 0
                    // The callback runs when the last visible position is the final item index.
                    // With 20 items, that is position 19. With zero items, both values are -1, so
                    // it is also called.
                    if (lastVisibleItemPosition == itemCount - 1) {
                        loaderMore()
                    }
                }
            }

            // Expects a non-empty array, since the first element seeds the maximum; the input 5,
            // 7, 6 gives 7.
            fun findMax(lastPositions: IntArray): Int {
                var max = lastPositions[0]
                for (value in lastPositions) {
                    if (value > max) {
                        max = value
                    }
                }
                return max
            }
        })
    }
}
