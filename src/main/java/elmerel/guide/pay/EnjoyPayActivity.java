package elmerel.guide.pay;

import java.io.Serializable;

import elmerel.guide.model.EnjoyDetailBean;

/**
 * Buys tickets for a show. EnjoyDetailActivity passes the detail's result as "bean" and books its
 * first ticket kind; F_Enjoy_TicketPrice passes the whole EnjoyDetailBean and the row index as
 * "type".
 */
public class EnjoyPayActivity extends TicketPayActivity {

	@Override
	protected void readTicket() {
		Serializable bean = getIntent().getSerializableExtra("bean");
		EnjoyDetailBean.result result = bean instanceof EnjoyDetailBean ? ((EnjoyDetailBean) bean).getResult()
				: (EnjoyDetailBean.result) bean;
		if (result.getSpec_items() == null || result.getSpec_items().isEmpty()) {
			return;
		}
		EnjoyDetailBean.result.spec_items item = result.getSpec_items().get(getIntent().getIntExtra("type", 0));
		name = result.getName() + " " + item.getName();
		price = Double.valueOf(item.getPrice());
	}
}
