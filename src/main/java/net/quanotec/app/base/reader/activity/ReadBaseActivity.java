/*
 * Abstract activity base whose view-creation hook has an empty body, so subclasses need not
 * override it.
 */
package net.quanotec.app.base.reader.activity;

import net.quanotec.app.base.ApplicationBaseActivity;

public abstract class ReadBaseActivity extends ApplicationBaseActivity {

    @Override
    protected void onUserCreateViews() {
    }

}
