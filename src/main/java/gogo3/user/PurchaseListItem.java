package gogo3.user;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One entry of the purchase list from the server, kept in Config keyed by its type
 * ("activation", "update"). The JSON object carries "type" and "productId"; a missing key reads
 * as "".
 */
public class PurchaseListItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private String productId;

	public PurchaseListItem(JSONObject jsonObject) {
		type = jsonObject.optString("type");
		productId = jsonObject.optString("productId");
	}

	public String getType() {
		return type;
	}

	public String getProductId() {
		return productId;
	}
}
