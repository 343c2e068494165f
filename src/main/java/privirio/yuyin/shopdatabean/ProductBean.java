package privirio.yuyin.shopdatabean;

/**
 * A product; the comparison parser creates it without fields.
 */
public class ProductBean {
}
