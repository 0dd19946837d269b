package elmerel.guide.bean;

/**
 * Reply of saving a restaurant order: status code (0 = success) and the created order
 * (amount and sn) in datas.order, which go on to payment.
 */
public class FoodsSaveOrderBean extends SaveOrderResponse {
}
