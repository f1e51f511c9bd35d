/*
 * Declares one callback with no arguments or result, onLoadMore, for an implementer to supply.
 */
package liveon.does.com.realestateemployee.Interface;

public interface OnLoadMoreListener {
    void onLoadMore();
}
