package privirio.yuyin.shopdatabean;

/**
 * Type argument of the product list parsers; it holds no fields.
 */
public class Shop_classification_listBean {
}
