/*
 * Wraps one JunkCategories object so it can be passed along as a single value; the reference is
 * kept exactly as given.
 */
package com.calnotro.notification.history.service.holder;

import com.calnotro.notification.history.service.core.model.JunkCategories;

public class CategoryHolder {
    private JunkCategories categories;

    public CategoryHolder(JunkCategories categories) {
        this.categories = categories;
    }

    public JunkCategories getCategories() {
        return categories;
    }
}
