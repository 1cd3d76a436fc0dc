package com.talvitec.driver.logistics.utils;

import com.portal.common.contact.view.ContactSortModel;

import java.util.Comparator;

/**
 * Orders contacts by sort letter: "@" goes before everything and "#" after everything; other
 * letters use plain string order. Equal letters compare as 0; a null letter goes before any
 * other, two nulls compare as 0.
 */
public class UtilComparator implements Comparator<ContactSortModel> {
	@Override
	public int compare(ContactSortModel o1, ContactSortModel o2) {
		//判断是否为空
		if (null != o1.getSortLetters() && null != o2.getSortLetters()){
			if (o1.getSortLetters().equals(o2.getSortLetters())) {
				return 0;
			}else if (o1.getSortLetters().equals("@")
					|| o2.getSortLetters().equals("#")) {
				return -1;
			}else if (o1.getSortLetters().equals("#")
					|| o2.getSortLetters().equals("@")) {
				return 1;
			}else {
				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}else {
			return null == o1.getSortLetters() ? (null == o2.getSortLetters() ? 0 : -1) : 1;
		}
	}
}
