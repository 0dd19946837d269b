package elmerel.guide.bean;

/**
 * Push message of msgType "createOrder"; it is only parsed and logged, nothing of it is read.
 */
public class CreateOrderMsg {
}
