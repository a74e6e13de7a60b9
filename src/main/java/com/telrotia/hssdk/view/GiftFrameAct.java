package com.telrotia.hssdk.view;

import android.app.Activity;
import android.os.Bundle;

/** The gift packs (MyGifBag) in a screen of their own; the intent's "title" heads it. */
public class GiftFrameAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyGifBag gifts = new MyGifBag(this, 0);
        setContentView(gifts);
        // Loading starts only after the view is the screen's content.
        gifts.getData();
    }
}
