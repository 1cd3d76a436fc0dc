// Stand-in for the portal common library's contact list model: the letter a contact sorts under.
package com.portal.common.contact.view;

public class ContactSortModel {

    protected String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }
}
