/*
 * Activity where a user builds a new service request and returns it to the screen that opened it.
 * Picked images go from MediaPicker through onActivityResult to an S3 upload, and each finished
 * upload's key is added to the pager adapter. Pickers fill the shared SingleService: choosing a
 * category clears the employee and starts fetchEmployees, whose result feeds the employee picker.
 * saveService checks the uploaded images, category and date, joins the image keys, and finishes
 * with RESULT_OK and the request under the extra "service".
 */
package com.melmerix.clientapp.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.android.volley.Request;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.adapter.AddServiceImagesViewPagerAdapter;
import com.melmerix.clientapp.alerts.AlertDialogs;
import com.melmerix.clientapp.app.Global;
import com.melmerix.clientapp.aws.AWS;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomEditText;
import com.melmerix.clientapp.customviews.CustomTextView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.model.Category;
import com.melmerix.clientapp.model.Employee;
import com.melmerix.clientapp.model.SingleService;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;
import com.melmerix.clientapp.preferences.Keys;
import com.melmerix.clientapp.server.Services;
import com.melmerix.clientapp.server.WebService;
import com.melmerix.clientapp.util.MediaPicker;
import com.melmerix.clientapp.util.Utils;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import id.zelory.compressor.Compressor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AddServiceScreen extends BaseActivity implements View.OnClickListener
{
    private Context context;

    /**
     * Holds the picked file and its needToCompress flag between onActivityResult and the upload.
     */
    private MediaPicker mediaPicker;

    /**
     * Keeps the S3 keys of completed uploads, which saveService reads when saving.
     */
    private AddServiceImagesViewPagerAdapter addServiceImagesViewPagerAdapter;
    /**
     * Filled in piece by piece by the pickers and radio group, then sent back whole as the
     * activity result.
     */
    private SingleService singleService = new SingleService();


    @BindView(R.id.relativeLayoutParent)
    RelativeLayout relativeLayoutParent;

    @BindView(R.id.imageViewAddPicture)
    ImageView imageViewAddPicture;

    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;


    @BindView(R.id.viewPagerImages)
    ViewPager viewPagerImages;

    @BindView(R.id.indicator)
    InkPageIndicator indicator;


    @BindView(R.id.textViewCategory)
    CustomTextView textViewCategory;

    @BindView(R.id.editTextDescription)
    CustomEditText editTextDescription;

    @BindView(R.id.textViewDateTime)
    CustomTextView textViewDateTime;

    @BindView(R.id.textViewSpecificEmployee)
    CustomTextView textViewSpecificEmployee;

    @BindView(R.id.radioButtonImmediate)
    RadioButton radioButtonImmediate;

    @BindView(R.id.radioButtonNormal)
    RadioButton radioButtonNormal;

    @BindView(R.id.radioGroupUrgency)
    RadioGroup radioGroupUrgency;

    @BindView(R.id.textViewSave)
    CustomTextView textViewSave;


    /**
     * Replaced by each successful fetchEmployees and emptied on every category change; picker
     * indexes refer to this list.
     */
    private ArrayList<Employee> employees = new ArrayList<>();

    /**
     * Created once in onCreate and reset for each upload.
     */
    private ProgressDialog progressDialog;

    /**
     * Tracks only the most recent upload, so onDestroy can detach its listener.
     */
    private TransferObserver observer;

    private User user;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_service_screen);
        context = this;
        ButterKnife.bind(this);

        // initializing media picker
        mediaPicker = new MediaPicker(AddServiceScreen.this, true);
        // The stored user supplies the Authorization token for fetchEmployees.
        user = (User) AppSharedPreferences.getSharedObject(context, Keys.USER, User.class);

        initHeader();

        // setting up viewpager and indicator for images
        addServiceImagesViewPagerAdapter = new AddServiceImagesViewPagerAdapter(context, viewPagerImages);
        viewPagerImages.setAdapter(addServiceImagesViewPagerAdapter);
        indicator.setViewPager(viewPagerImages);


        setListeners();


        // Horizontal and determinate, so the dialog can show the 0–100 percentage set in
        // onProgressChanged.
        progressDialog = AlertDialogs.getProgressDialogWithoutShow(context, context.getString(R.string.please_wait), context.getString(R.string.uploading));
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }


    private void setListeners()
    {
        imageViewAddPicture.setOnClickListener(this);
        textViewCategory.setOnClickListener(this);
        textViewDateTime.setOnClickListener(this);
        textViewSpecificEmployee.setOnClickListener(this);
        textViewSave.setOnClickListener(this);

        // Set before the listener is attached; the setChecked call below then triggers the
        // listener and changes the value to "Normal", so a new screen starts with "Normal".
        singleService.setCompletionTime("Immediately");
        radioGroupUrgency.setOnCheckedChangeListener((group, checkedId) ->
        {
            // Any other checked id leaves the current value unchanged.
            if (checkedId == radioButtonImmediate.getId())
            {
                singleService.setCompletionTime("Immediately");
            }
            else if (checkedId == radioButtonNormal.getId())
            {
                singleService.setCompletionTime("Normal");
            }
        });

        radioButtonNormal.setChecked(true);
    }

    private void initHeader()
    {
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, null, null, getString(R.string.add_service));
        customToolbar.setHeaderImageListener(
                v -> onBackPressed()
                ,
                null, null, null, null);
        customToolbar.setHeaderTextListener(null, null, v ->
        {

        }, null, null);
    }


    private void openEmployeePickerDialog()
    {
        // When no employees have been loaded yet, this tap opens nothing.
        if (employees != null && employees.size() > 0)
        {
            ArrayList<CharSequence> employeesArrayList = new ArrayList<>();
            for (int i = 0; i < employees.size(); i++)
            {
                // Labels are built in the same order as employees, so the chosen index maps back
                // to the same Employee.
                employeesArrayList.add(employees.get(i).getEmpFirstName() + " " + employees.get(i).getEmpLastName());
            }


            new MaterialDialog.Builder(AddServiceScreen.this)
                    .title(R.string.employee)
                    .items(employeesArrayList)
                    .itemsCallbackSingleChoice(-1, (dialog, view, which, text) ->
                    {
                        if (which != -1)
                        {
                            // Stores the employee's id, while the text view shows the "first last"
                            // label.
                            singleService.setSpecificEmploye(employees.get(which).getEmpId());
                            textViewSpecificEmployee.setText(text);
                        }
                        return true;
                    })
                    .positiveText(R.string.select)
                    .show();
        }
    }


    private void openCategoriesPickerDialog()
    {
        // Reads the shared category cache instead of fetching categories on every tap.
        ArrayList<Category> categories = Global.getInstance().getCategories();
        if (categories != null && categories.size() > 0)
        {
            ArrayList<CharSequence> categoriesArrayList = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++)
            {
                categoriesArrayList.add(categories.get(i).getServiceName());
            }


            new MaterialDialog.Builder(AddServiceScreen.this)
                    .title(R.string.category_)
                    .items(categoriesArrayList)
                    .itemsCallbackSingleChoice(-1, (dialog, view, which, text) ->
                    {
                        if (which != -1)
                        {
                            textViewCategory.setError(null);
                            // The id comes from the list entry at the chosen index, and the name
                            // comes from the label that was shown.
                            singleService.setServiceId(categories.get(which).getServiceId());
                            singleService.setServiceName(text.toString());
                            // The employee picked for the old category, and its list, go.
                            singleService.setSpecificEmploye(null);
                            textViewSpecificEmployee.setText(null);
                            employees.clear();
                            // Must come after setServiceId, because the request sends
                            // getServiceId() as its id argument.
                            fetchEmployees();
                            textViewCategory.setText(text);
                        }
                        return true;
                    })
                    .positiveText(R.string.select)
                    .show();
        }
        else
        {
            // With no cached categories, this tap opens no dialog and only asks Global to fetch
            // them.
            Global.getInstance().fetchCategories(context);
        }
    }


    private void openDateTimePickerDialog()
    {
        new SingleDateAndTimePickerDialog.Builder(context)
                .bottomSheet()
                .curved()
                .mustBeOnFuture()
                .minutesStep(1)
                .displayListener(picker ->
                {

                })
                .title("Select Date Time")
                .listener(date ->
                {
                    textViewDateTime.setError(null);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Builds "yyyy-MM-dd HH:mm:ss" in ASCII digits whatever the device's locale.
                    // Calendar.MONTH is zero-based, so March (2) becomes "03". Every part after the
                    // year is zero-padded to two digits.
                    String text = calendar.get(Calendar.YEAR) + "-" +
                            String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1) + "-" +
                            String.format(Locale.US, "%02d", calendar.get(Calendar.DAY_OF_MONTH)) + " " +
                            String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                            String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE)) + ":" +
                            String.format(Locale.US, "%02d", calendar.get(Calendar.SECOND));

                    textViewDateTime.setText(text);
                    // The same string is shown on screen and stored, so the field and the request
                    // always match.
                    singleService.setJobDate(text);
                })
                .display();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // An upload starts only when the media picker reports that it accepted this result.
        if(mediaPicker.onActivityResult(requestCode, resultCode, data))
        {
            callUploadMediaService();
        }
    }
    // uploads the picked image or video to S3 through the AWS transfer utility
    private void callUploadMediaService()
    {
        // The dialog is reset to 0 of 100 for each upload, so a second upload does not start at
        // the previous upload's percentage.
        progressDialog.show();
        progressDialog.setMax(100);
        progressDialog.setProgress(0);

        if(mediaPicker.actualFileToUpload != null)
        {

            if(mediaPicker.needToCompress)
            {
                try
                {
                    mediaPicker.actualFileToUpload = new Compressor(this).compressToFile(mediaPicker.actualFileToUpload);
                    // Cleared so the file is not compressed again; if compression throws, the
                    // original file is uploaded and the flag stays set.
                    mediaPicker.needToCompress = false;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }


            // The adapter and, later, the images field store this object key, not a URL.
            final String key = "live/work/" + mediaPicker.actualFileToUpload.getName();
            observer = AWS.getInstance().getTransferUtility().upload(
                    key,
                    mediaPicker.actualFileToUpload
            );


            observer.setTransferListener(new TransferListener()
            {
                @Override
                public void onStateChanged(int id, TransferState state)
                {
                    // Only COMPLETED is acted on; other states only leave the dialog open.
                    if(state == TransferState.COMPLETED)
                    {
                        if(progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }

                        // Once the key is recorded here, saveService counts this upload.
                        addServiceImagesViewPagerAdapter.addImage(key);

                        AlertDialogs.showAlertDialogOk(context, "Media Uploaded", null);

                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal)
                {
                    if(progressDialog != null && progressDialog.isShowing())
                    {
                        //displaying percentage in progress dialog
                        progressDialog.setProgress(((int) (((float) bytesCurrent / (float) bytesTotal) * 100)));
                    }
                }

                @Override
                public void onError(int id, Exception ex)
                {
                    if(progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    ex.printStackTrace();

                    // The picked file is left in mediaPicker, but no retry is started here.
                    AlertDialogs.showAlertDialogOk(context, "Something went wrong...please try again", null);
                }
            });
        }
    }


    private void saveService()
    {
        Utils.hideKeyboard(context, relativeLayoutParent);
        // Earlier errors are cleared first, so only the current failures stay shown.
        textViewCategory.setError(null);
        textViewDateTime.setError(null);

        // With no uploaded images, the save stops here and the other fields are not checked.
        if(addServiceImagesViewPagerAdapter.getKeys() == null || addServiceImagesViewPagerAdapter.getKeys().size() == 0)
        {
            AlertDialogs.showAlertDialogOk(context, "Please add some images to continue", null);
        }
        else
        {
            // Both checks always run, so both errors can show at once; focus ends on the last
            // failing field, the date.
            boolean ok = true;
            if(TextUtils.isEmpty(singleService.getServiceId()))
            {
                ok = false;
                textViewCategory.requestFocus();
                textViewCategory.setError(getString(R.string.category_field_empty_error));
            }
            if(TextUtils.isEmpty(singleService.getJobDate()))
            {
                ok = false;
                textViewDateTime.requestFocus();
                textViewDateTime.setError(getString(R.string.date_time_field_empty_error));
            }



            String description = editTextDescription.getText().toString().trim();
            // The description is optional and may be empty; it is stored even when validation
            // fails.
            singleService.setJobDescription(description);


            if(ok)
            {
                ArrayList<String> images = addServiceImagesViewPagerAdapter.getKeys();
                StringBuilder imagesStringBuilder = new StringBuilder();
                // Joins keys with commas: ["a","b","c"] becomes "a,b,c". The first pass replaces
                // the empty builder, and a single key gives just that key.
                for(int i = 0; i < images.size(); i++)
                {
                    if(i == 0)
                    {
                        imagesStringBuilder = new StringBuilder(images.get(i));
                    }
                    else
                    {
                        imagesStringBuilder.append(",").append(images.get(i));
                    }
                }
                singleService.setImages(imagesStringBuilder.toString());

                if(TextUtils.isEmpty(singleService.getSpecificEmploye()))
                {
                    // "0" is sent when no employee was picked.
                    singleService.setSpecificEmploye("0");
                }
                // The putExtra call works because SingleService implements Serializable; the extra
                // name matches the value of Keys.SERVICE.
                setResult(RESULT_OK, new Intent().putExtra("service",singleService));
                finish();
            }
        }
    }

    /**
     * Looks up employees for the current serviceId. Success replaces employees, and any failure
     * leaves the list as the category pick left it, empty.
     */
    public void fetchEmployees()
    {
        // creating request parameters
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> args = new HashMap<>();

        // Token from the user object loaded in onCreate, sent as the Authorization header.
        headers.put("Authorization", user.getAuthToken());
        args.put("id", singleService.getServiceId());


        // calling GET_EMPLOYEES API; after getting response it will be processed accordingly
        final WebService webService = new WebService();
        webService.callService(context, Request.Method.GET, false,
                Services.Service.GET_EMPLOYEES,
                headers,
                args,
                item ->
                {
                    try
                    {
                        // Status is compared without regard to case; any other status leaves
                        // employees unchanged.
                        if (item.getStatus().equalsIgnoreCase("Success"))
                        {
                            // converting into json and fetching objects one by one
                            JSONObject jsonObject = new JSONObject(item.getResponse());
                            JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                            // Expects result.employes to be an array; the parsed list replaces
                            // employees, so its order sets the picker's order.
                            employees = new Gson().fromJson(jsonObjectResult.getJSONArray("employes").toString(), new TypeToken<List<Employee>>() {   }.getType());
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
        );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // An upload still running goes on, but no longer reports to this closed screen.
        if(observer != null)
        {
            observer.cleanTransferListener();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each case matches a view registered in setListeners.
        switch(v.getId())
        {
            case R.id.textViewCategory:
                openCategoriesPickerDialog();
                break;

            case R.id.textViewSpecificEmployee:
                openEmployeePickerDialog();
                break;

            case R.id.textViewDateTime:
                openDateTimePickerDialog();
                break;

            case R.id.textViewSave:
                saveService();
                break;

            case R.id.imageViewAddPicture:
                // Chosen media comes back through onActivityResult, which starts the upload.
                mediaPicker.openMediaPickerDialog();
                break;
        }
    }
}
