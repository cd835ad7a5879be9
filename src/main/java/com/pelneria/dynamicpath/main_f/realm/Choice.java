/*
 * Realm model for one option of a question: its text and a status flag. As in the other models,
 * the public accessors route through the realmGet$/realmSet$ interface methods rather than
 * touching the fields.
 */
package com.pelneria.dynamicpath.main_f.realm;

import io.realm.ChoiceRealmProxyInterface;
import io.realm.RealmObject;

public class Choice extends RealmObject implements ChoiceRealmProxyInterface {

    private String content;
    private boolean status;

    public Choice() {
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public boolean isStatus() {
        return realmGet$status();
    }

    public void setStatus(boolean status) {
        realmSet$status(status);
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public boolean realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$status(boolean status) {
        this.status = status;
    }
}
