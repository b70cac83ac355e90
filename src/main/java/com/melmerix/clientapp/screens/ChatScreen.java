/*
 * Shows the message thread of one job and lets the client send text or an uploaded image into it.
 * The first load asks for page 0 through callGetChats, which keeps chaining requests for the next
 * page until the server answers with page 0, putting each later page in front of the rows already
 * shown. Each message with images is split by handleMultipleMedia into one row per image, and
 * messages pushed through the event bus are split the same way by refreshFromNotification. A
 * picked image is compressed if needed and uploaded to S3, and the upload key is then sent as the
 * message media. A sent message is added to the list only after the server reports success.
 */
package com.melmerix.clientapp.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.adapter.ChatAdapter;
import com.melmerix.clientapp.alerts.AlertDialogs;
import com.melmerix.clientapp.aws.AWS;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomEditText;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.events.Events;
import com.melmerix.clientapp.model.ChatMessage;
import com.melmerix.clientapp.model.OrderService;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;
import com.melmerix.clientapp.util.MediaPicker;
import com.melmerix.clientapp.util.Utils;

import id.zelory.compressor.Compressor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ChatScreen extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;
    @BindView(R.id.srlChat)
    SwipeRefreshLayout srlChat;
    @BindView(R.id.recyclerViewChat)
    RecyclerView recyclerViewChat;
    @BindView(R.id.editTextSendMessage)
    CustomEditText editTextSendMessage;
    @BindView(R.id.imageViewAddMedia)
    ImageView imageViewAddMedia;
    @BindView(R.id.textViewSend)
    CustomTextView textViewSend;
    private Context context;
    /**
     * Rows the adapter shows, where a message with n images takes n rows; the first page is
     * appended, later pages go in front, and the view scrolls to the last row.
     */
    private ArrayList<ChatMessage> chatMessages;
    private ChatAdapter chatAdapter;
    private User user;
    /**
     * Comes from the "order" extra, or is built from "orderID" with only its job id set; only
     * getJobId is read here.
     */
    private OrderService orderService;
    private MediaPicker mediaPicker;
    /**
     * Horizontal bar from 0 to 100, shown only while an upload runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the latest upload so onDestroy can detach its listener.
     */
    private TransferObserver transferObserver;
    /**
     * Set once a response reports page 0, which stops the chain of page requests until a
     * pull-to-refresh clears it.
     */
    private boolean completeDataFetched = false;
    /**
     * Page number of the latest request, raised by one before each follow-up request.
     */
    private int curPageNum = 0;
    /**
     * Set after a follow-up page request is sent and cleared when any response arrives or a
     * refresh starts.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_screen);
        context = this;
        ButterKnife.bind(this);
        mediaPicker = new MediaPicker(ChatScreen.this, true);
        // The stored user's auth token becomes the Authorization header of every request made by
        // this screen.
        user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);
        if (getIntent().hasExtra("order")) {
            orderService = (OrderService) getIntent().getSerializableExtra("order");
        } else if (getIntent().hasExtra("orderID")) {
            orderService = new OrderService();
            orderService.setJobId(getIntent().getStringExtra("orderID"));
        }
        // user and orderService must be set before initLayout runs, because it sends the first
        // request, and that request reads the token and the job id.
        initHeader();
        initLayout();
        setListeners();

        // The dialog is only built here; callUploadMediaService shows it, and the determinate
        // horizontal style lets onProgressChanged set a percentage.
        progressDialog = AlertDialogs.getProgressDialogWithoutShow(context, context.getString(R.string.please_wait), context.getString(R.string.uploading));
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    private void setListeners() {
        imageViewAddMedia.setOnClickListener(this);
        textViewSend.setOnClickListener(this);
        editTextSendMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only while the field holds at least one character, and spaces
                // count as characters.
                textViewSend.setEnabled(s.length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initLayout() {
        chatMessages = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerViewChat.setLayoutManager(layoutManager);
        srlChat.setColorSchemeColors(getResources().getColor(R.color.theme), getResources().getColor(R.color.theme), getResources().getColor(R.color.theme));
        // A pull resets all paging state and reloads from page 0, which rebuilds the list from
        // scratch.
        srlChat.setOnRefreshListener(() -> {
            completeDataFetched = false;
            curPageNum = 0;
            isLoading = false;
            callGetChats(true, curPageNum);
        });

        callGetChats(true, curPageNum);
    }


    /**
     * With init, the list starts again from the page and a new adapter is set. Without init, the
     * page goes in front of the list and the existing adapter is notified, so later pages are
     * treated as older messages.
     */
    private void callGetChats(boolean init, int pageNum) {
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        // The token goes in the header, while the job id and page number go as POST parameters.
        headers.put("Authorization", user.getAuthToken());
        params.put("jobId", orderService.getJobId());
        params.put("page", String.valueOf(pageNum));

        WebService webService = new WebService();
        webService.callService(context, Request.Method.POST, false, Services.Service.GET_CHAT, headers, params, responseItem -> {
            // Runs on every response, error or not; when isError is true nothing else happens, so
            // a failed page silently ends the chain.
            srlChat.setRefreshing(false);
            isLoading = false;
            if (!responseItem.isError()) {
                try {
                    if (responseItem.getStatus().equalsIgnoreCase("Success")) {
                        JSONObject jsonObjectMain = new JSONObject(responseItem.getResponse());
                        JSONObject jsonObjectResult = jsonObjectMain.getJSONObject("result");
                        // optInt returns 0 when "page" is missing or not a number, so a missing
                        // field also marks the history as complete.
                        int page = jsonObjectResult.optInt("page");
                        if (page == 0) {
                            completeDataFetched = true;
                        }

                        if (init) {
                            // The first page starts the list again, so a pull shows no row twice.
                            chatMessages = new ArrayList<>();
                            ArrayList<ChatMessage> tempList = new Gson().fromJson(jsonObjectResult.getJSONArray("messages").toString(), new TypeToken<List<ChatMessage>>() {
                            }.getType());

                            // An empty first page leaves pull-to-refresh on, and once messages are
                            // shown it is turned off.
                            if (tempList == null || tempList.size() == 0) {
                                srlChat.setEnabled(true);
                            } else {
                                srlChat.setEnabled(false);
                                Collections.reverse(tempList);
                                handleMultipleMedia(tempList, false);
                            }

                            // Binds the rebuilt list to a new adapter before scrolling to its last
                            // row.
                            setAdapter();

                            if (chatMessages != null && chatMessages.size() > 0)
                                recyclerViewChat.scrollToPosition(chatMessages.size() - 1);
                        } else {
                            // A follow-up page is reversed and put in front of the rows already
                            // shown, and then the whole adapter is redrawn.
                            ArrayList<ChatMessage> tempList = new Gson().fromJson(jsonObjectResult.getJSONArray("messages").toString(), new TypeToken<List<ChatMessage>>() {
                            }.getType());
                            if (tempList != null && tempList.size() > 0) {
                                Collections.reverse(tempList);
                                handleMultipleMedia(tempList, true);
                            }

                            // chatAdapter exists here, because follow-up requests start only from
                            // inside a response, and the first one comes from an init response,
                            // which calls setAdapter.
                            chatAdapter.notifyDataSetChanged();

                            if (chatMessages != null && chatMessages.size() > 0)
                                recyclerViewChat.scrollToPosition(chatMessages.size() - 1);
                        }

                        // Each response that does not report page 0 asks for curPageNum + 1, so
                        // requests go 0, 1, 2 and so on until a response reports page 0; every
                        // page loads in turn with no user action.
                        if (!completeDataFetched && !isLoading) {
                            curPageNum++;
                            callGetChats(false, curPageNum);
                            isLoading = true;
                        }
                    } else if (init) {
                        AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Flattens messages into rows: one without images stays as it is, and one with n images
     * becomes n copies, each holding one image, with the text kept only on the last copy. Example:
     * text "hi" with images [a, b] gives rows (a, "") and (b, "hi"). The rows keep their order and
     * go in front of chatMessages when top is true, or after it otherwise.
     */
    private void handleMultipleMedia(ArrayList<ChatMessage> tempList, boolean top) {
        ArrayList<ChatMessage> temp = new ArrayList<>();

        for (int i = 0; i < tempList.size(); i++) {
            ChatMessage chatMessage = tempList.get(i);
            String message = chatMessage.getMessageText();
            boolean containMedia = false;
            if (!chatMessage.getMessageImages().isEmpty() && chatMessage.getMessageImages().size() > 0) {
                containMedia = true;
            }
            if (!containMedia) {
                temp.add(chatMessage);
            } else {
                ArrayList<String> arrImage = chatMessage.getMessageImages();
                for (int j = 0; j < arrImage.size(); j++) {
                    // A copy per image, so each row keeps its own image and caption.
                    chatMessage = new Gson().fromJson(new Gson().toJson(chatMessage), ChatMessage.class);
                    chatMessage.setMedia(arrImage.get(j));
                    if (j < arrImage.size() - 1) {
                        chatMessage.setMessageText("");
                    } else {
                        chatMessage.setMessageText(message);
                    }
                    temp.add(chatMessage);
                }
            }
        }
        if (top) {
            chatMessages.addAll(0, temp);
        } else {
            chatMessages.addAll(temp);
        }
    }

    /**
     * Puts a new adapter over the current chatMessages list on the RecyclerView.
     */
    private void setAdapter() {
        chatAdapter = new ChatAdapter(context, chatMessages);
        recyclerViewChat.setAdapter(chatAdapter);
    }

    /**
     * Uses only the first image argument, the back icon that calls onBackPressed, and the fifth
     * text argument, the title.
     */
    private void initHeader() {
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, null, null, getString(R.string.chat_small));
        customToolbar.setHeaderImageListener(view -> onBackPressed(), null, null, null, null);
    }

    /**
     * Posts one message for the job, where text or media may be empty. On a Success status it is
     * added locally as the client's own through addMessage; another status shows the server
     * message, and transport errors are dropped.
     */
    private void callSendMessageService(String text, String media) {
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        headers.put("Authorization", user.getAuthToken());
        params.put("messageText", text);
        params.put("messageImage", media);
        params.put("jobId", orderService.getJobId());

        WebService webService = new WebService();
        webService.callService(context, Request.Method.POST, false, Services.Service.SEND_MESSAGE, headers, params, responseItem -> {
            if (!responseItem.isError()) {
                try {
                    if (responseItem.getStatus().equalsIgnoreCase("Success")) {
                        addMessage(text, media, true);
                    } else {
                        AlertDialogs.showAlertDialogOk(context, responseItem.getServiceMessage(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The field is cleared right away, before the server answers, and the text is sent untrimmed,
     * exactly as typed.
     */
    private void sendMessage() {
        callSendMessageService(editTextSendMessage.getText().toString(), "");
        editTextSendMessage.setText("");
        Utils.hideKeyboard(context, textViewSend);
    }

    @Override
    public void onClick(View view) {
        // The media icon opens the picker, whose result returns through onActivityResult, and the
        // send label posts the typed text.
        switch (view.getId()) {
            case R.id.imageViewAddMedia:
                mediaPicker.openMediaPickerDialog();
                break;
            case R.id.textViewSend:
                sendMessage();
                break;
        }
    }

    /**
     * Adds a single row locally without reloading the thread. isClient sets the sender type to
     * "Client" or "Other". An empty media or text leaves that field unset, and the caption "See
     * Attachment" in any letter case is blanked when media is present. The raw text and job id are
     * then posted as UpdateLastMessage on the event bus.
     */
    private void addMessage(String text, String media, boolean isClient) {
        if (chatMessages == null)
            chatMessages = new ArrayList<>();
        ChatMessage chatMessage = new ChatMessage();
        if (isClient)
            chatMessage.setUserType("Client");
        else
            chatMessage.setUserType("Other");

        if (!media.isEmpty()) {
            chatMessage.setMedia(media);
        }
        if (!text.isEmpty()) {
            if (text.equalsIgnoreCase("See Attachment") && !media.isEmpty()) {
                chatMessage.setMessageText("");
            } else {
                chatMessage.setMessageText(text);
            }
        }

        // With no adapter yet, the row is added to the list and an adapter is created; otherwise
        // the row is handed to the adapter's addChat.
        if (chatAdapter == null) {
            chatMessages.add(chatMessage);
            setAdapter();
        } else {
            chatAdapter.addChat(chatMessage);
        }

        recyclerViewChat.scrollToPosition(chatMessages.size() - 1);

        EventBus.getDefault().post(new Events.UpdateLastMessage(text, orderService.getJobId()));
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so addMessage can change the views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Events.InsertChat event) {
        refreshFromNotification(event);
    }

    /**
     * Pushed messages are split like handleMultipleMedia: media "x, y" with text "hi" adds rows
     * (x, "") and (y, "hi"), with each URL trimmed. Without media, a single text row is added.
     * Every row is marked as not from the client.
     */
    private void refreshFromNotification(Events.InsertChat insertChat) {
        String media = insertChat.getMedia(); //contains image urls splitted by comma
        if (media != null && !media.isEmpty()) {
            String message = insertChat.getMessage();
            String[] arrImg = media.split(",");
            for (int i = 0; i < arrImg.length; i++) {
                if (i < arrImg.length - 1)
                    addMessage("", arrImg[i].trim(), false);
                else
                    addMessage(message, arrImg[i].trim(), false);
            }
        } else {
            addMessage(insertChat.getMessage(), "", false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            // An upload still running goes on, but no longer reports to this closed screen.
            if (transferObserver != null)
                transferObserver.cleanTransferListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An upload starts only when mediaPicker.onActivityResult returns true for this result.
        if (mediaPicker.onActivityResult(requestCode, resultCode, data)) {
            callUploadMediaService();
        }
    }

    /**
     * Shows the progress dialog, compresses the picked file if flagged, uploads it, and sends its
     * key as a message once the transfer completes.
     */
    private void callUploadMediaService() {
        progressDialog.show();
        progressDialog.setMax(100);
        progressDialog.setProgress(0);

        if (mediaPicker.actualFileToUpload != null) {
            // The flag is cleared so a repeat upload of the same file is not compressed again; on
            // IOException the uncompressed file is uploaded.
            if (mediaPicker.needToCompress) {
                try {
                    mediaPicker.actualFileToUpload = new Compressor(this).compressToFile(mediaPicker.actualFileToUpload);
                    mediaPicker.needToCompress = false;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // For example, a file named photo.jpg is stored under "live/messages/photo.jpg", and
            // this key is what the message later carries as media.
            String key = "live/messages" + "/" + mediaPicker.actualFileToUpload.getName();
            transferObserver = AWS.getInstance().getTransferUtility().upload(key, mediaPicker.actualFileToUpload);
            transferObserver.setTransferListener(new TransferListener() {
                @Override
                public void onError(int id, Exception e) {
                    // On failure the dialog closes and a generic alert is shown; no message is
                    // sent.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    e.printStackTrace();
                    AlertDialogs.showAlertDialogOk(context, "Something went wrong...please try again", null);
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        // Example: 512 of 2048 bytes gives 0.25 × 100 = 25 percent.
                        int progress = (int) (((float) bytesCurrent / (float) bytesTotal) * 100);
                        progressDialog.setProgress(progress);
                    }
                }

                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED is acted on: the dialog closes and a message with empty text
                    // and the S3 key as media is sent. Other states are ignored.
                    if (state == TransferState.COMPLETED) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        callSendMessageService("", key);
                    }
                }
            });
        }
    }
}
