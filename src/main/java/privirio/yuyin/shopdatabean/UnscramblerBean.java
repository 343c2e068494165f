package privirio.yuyin.shopdatabean;

/**
 * Type argument of the comparison parsers; it holds no fields.
 */
public class UnscramblerBean {
}
