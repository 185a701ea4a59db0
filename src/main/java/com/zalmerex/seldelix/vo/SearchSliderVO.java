package com.zalmerex.seldelix.vo;

import java.io.Serializable;

/**
 * The action of a home slide or tile, written "type:value": r (recipe id), s (search text),
 * i (ingredient id) or c (category id), e.g. "r:12" or "s:soup".
 */
public class SearchSliderVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type = "";
	private String value = "";

	/**
	 * The action must not be null and must hold a ':'. Without one, indexOf gives -1 and
	 * substring(0, -1) throws. Only the first colon splits: " s:a:b " gives type "s", value "a:b".
	 */
	public static SearchSliderVO getParsedValue(String action) {
		SearchSliderVO vo = new SearchSliderVO();
		String text = action.trim();
		int colon = text.indexOf(':');
		vo.type = text.substring(0, colon);
		vo.value = text.substring(colon + 1);
		return vo;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
