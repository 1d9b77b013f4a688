package com.norletra.library.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norletra.commons.helper.ContactHelper;
import com.norletra.library.R;
import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.task.HttpPostTask;
import com.norletra.library.ticket.Ticket;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.handler.PhoneVerifyHandler;
import com.norletra.library.utils.ToastUtils;

import org.apache.http.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Binds the user's phone number: the number goes to the account server while a countdown keeps the
 * button from sending it again, then the phone's primary contacts follow.
 */
public class PhoneVerifyActivity extends Activity {

    public static final int WAITING_SECONDS = 60;

    private PhoneVerifyHandler handler;
    private EditText phone;
    private Button send;
    private UserBoating user;

    private void sendPhone() {
        String number = ContactHelper.parsePhoneNumber(phone.getText().toString());
        if (number == null) {
            ToastUtils.toastImportant(this, "请输入11位手机号码", Toast.LENGTH_SHORT);
            return;
        }
        for (int i = 0; i <= WAITING_SECONDS; i++) {
            handler.sendMessageDelayed(handler.obtainMessage(PhoneVerifyHandler.MSG_SET_WAITING_SECONDS,
                    WAITING_SECONDS - i), i * 1000L);
        }
        new HttpPostTask(null, handler, PhoneVerifyHandler.MSG_UPDATE_USER_PHONE_SUCCESS,
                PhoneVerifyHandler.MSG_UPDATE_USER_PHONE_FAILED, Ticket.updateUserPhoneUrl(number), null,
                UserKeeper.buildCookie(user)).execute();
    }

    private void sendContacts() throws UnsupportedEncodingException {
        Map<String, String> contacts = ContactHelper.readPrimaryContacts(this);
        StringEntity entity = new StringEntity(new Gson().toJson(contacts), "UTF-8");
        entity.setContentType("application/json");
        new HttpPostTask(null, handler, PhoneVerifyHandler.MSG_UPDATE_USER_CONTACTS_SUCCESS,
                PhoneVerifyHandler.MSG_UPDATE_USER_CONTACTS_FAILED, Ticket.updateUserContactsUrl(), null, entity,
                UserKeeper.buildCookie(user)).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);
        handler = new PhoneVerifyHandler(this);
        phone = (EditText) findViewById(R.id.phone);
        send = (Button) findViewById(R.id.submit);
        user = UserKeeper.readUser(this);
        if (user == null) {
            UserHelper.showLoginDialog(this);
            send.setEnabled(false);
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPhone();
            }
        });
    }

    /**
     * The button counts down while it waits and can send again at 0.
     */
    public void setWaitingSeconds(Integer seconds) {
        boolean waiting = seconds != null && seconds > 0;
        send.setEnabled(!waiting);
        send.setText(waiting ? seconds + "秒后重新发送" : "发送");
    }

    public void updateUserPhoneSuccess() {
        ToastUtils.toastImportant(this, "手机号码已更新", Toast.LENGTH_SHORT);
        try {
            sendContacts();
        } catch (UnsupportedEncodingException e) {
            updateUserContactsFailed();
        }
    }

    public void updateUserPhoneFailed() {
        ToastUtils.toastImportant(this, "手机号码更新失败", Toast.LENGTH_SHORT);
    }

    public void updateUserContactsSuccess() {
        ToastUtils.toastImportant(this, "通讯录已同步", Toast.LENGTH_SHORT);
        finish();
    }

    public void updateUserContactsFailed() {
        ToastUtils.toastImportant(this, "通讯录同步失败", Toast.LENGTH_SHORT);
    }
}
