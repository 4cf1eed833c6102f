package com.taltaro.rentcard.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;

/**
 * 输入昵称页面
 */
public class InputNickNameActivity extends BaseActivity {

    /**
     * Member Fields
     */
    private EditText nicknameInput;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_input_nick_name);
    }

    @Override
    protected void findViewById() {
        nicknameInput = (EditText) findViewById(R.id.et_input_nickname);
    }

    @Override
    protected void initData() {
        // Prefills the field with the caller's nickname. A missing or empty extra leaves it blank.
        String nickname = getIntent().getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickname))
            nicknameInput.setText(nickname);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        // Returning true shows the save menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            saveNickname();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 保存输入结果
     */
    private void saveNickname() {
        String input = nicknameInput.getText().toString();
        // Empty input only shows a toast. The page stays open and no result is set.
        if (TextUtils.isEmpty(input))
            showToast(R.string.input_name_error);
        else {
            Intent data = new Intent();
            // The result uses the same "nickname" key as the incoming extra.
            data.putExtra("nickname", input);
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
