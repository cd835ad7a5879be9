package com.pelneria.dynamicpath.main_f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelneria.dynamicpath.main_f.realm.ExamCategory;
import com.pelneria.dynamicpath.main_f.realm.ExamName;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartActivityTest extends AppTestSupport {
    @Test
    public void firstLaunchStoresTheCatalogue() throws Exception {
        loadCatalogue();
        Realm realm = Realm.getDefaultInstance();
        assertEquals(3, realm.where(ExamCategory.class).findAll().size());
        assertEquals(5, realm.where(ExamName.class).findAll().size());
        waitFor(() -> ShadowToast.showedToast("Purchases successfully retrieved automatically."));
    }
}
