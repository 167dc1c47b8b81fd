/*
 * Links the collect screen to its presenter. View is empty; Presenter receives the start request
 * and the screen's resume and destroy calls.
 */
package com.example.u8x_ceqiang.collect;

import com.example.u8x_ceqiang.base.Base_App;

//采集界面与其Presenter的约定
public interface CjContract {
    interface View {
    }

    interface Presenter {
        void startSocket(Base_App AppDatPara);

        void onResume();

        void onDestroy();
    }
}
