package com.eldaria.akadsalam;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class MyProductsTest extends BrowseTest {

    @Test
    public void producerSeesOwnProductsPagesAndOpensOne() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("1", "budi.jpg", "Budi",
                "budi@example.com", "1", "Santoso", "Jl. Merdeka 1, Bandung", "08120001111");
        procedursatu p = Robolectric.buildActivity(procedursatu.class).setup().get();
        waitForSlots(p, PRODUCTS_PAGE1);
        swipe(p, 600, 200);
        waitForSlots(p, Arrays.asList("Briket Arang Kelapa", "Beras Organik"));
        p.findViewById(R.id.imageView1).performClick();
        assertProduct(opened(p, produkdetail.class), "Beras Organik", "14000", "2000 kg/month", "Budi Santoso");
        swipe(p, 200, 600);
        waitForSlots(p, PRODUCTS_PAGE1);
    }
}
