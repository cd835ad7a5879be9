/*
 * Catalogue row for one exam: display name, slug, Play id, paid flag and update stamp.
 * OptionsFragment loads all of these rows, checks each play_id against the store inventory, and
 * sets paid inside a write transaction when a purchase is found. The class declares no
 * constructor, so Java supplies the public no-argument one. Accessors forward through
 * realmGet$/realmSet$.
 */
package com.pelneria.dynamicpath.main_f.realm;

import io.realm.ExamNameRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Represents an Exam Name item in the
 * realm database. This model is here because
 * I need the array of Exam Names for the in-app
 * billing option.
 *
 */

public class ExamName extends RealmObject implements ExamNameRealmProxyInterface {

    /**
     * These four fields are package-private, unlike the private fields of the other models; the
     * accessors still go through the realmGet$/realmSet$ methods.
     */
    String name;
    String slug;
    /**
     * The product id passed to Inventory.hasPurchase during restore.
     */
    String play_id;
    /**
     * Starts false; the restore flow only ever sets it to true, never back to false.
     */
    boolean paid = false;

    private String updated_at;

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getSlug() {
        return realmGet$slug();
    }

    public void setSlug(String slug) {
        realmSet$slug(slug);
    }

    public String getPlay_id() {
        return realmGet$play_id();
    }

    public void setPlay_id(String play_id) {
        realmSet$play_id(play_id);
    }

    public boolean isPaid() {
        return realmGet$paid();
    }

    public void setPaid(boolean paid) {
        realmSet$paid(paid);
    }

    public String getUpdated_at() {
        return realmGet$updated_at();
    }

    public void setUpdated_at(String updated_at) {
        realmSet$updated_at(updated_at);
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public boolean realmGet$paid() {
        return paid;
    }

    @Override
    public String realmGet$play_id() {
        return play_id;
    }

    @Override
    public String realmGet$slug() {
        return slug;
    }

    @Override
    public String realmGet$updated_at() {
        return updated_at;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$paid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void realmSet$play_id(String play_id) {
        this.play_id = play_id;
    }

    @Override
    public void realmSet$slug(String slug) {
        this.slug = slug;
    }

    @Override
    public void realmSet$updated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
