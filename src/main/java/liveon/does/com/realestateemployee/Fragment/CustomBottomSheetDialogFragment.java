package liveon.does.com.realestateemployee.Fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import liveon.does.com.realestateemployee.Activity.EnquiryDetailActivity;
import liveon.does.com.realestateemployee.Adapter.Spinner_3_Adapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.dao.Spinner_3_DAO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a follow-up to the lead shown in EnquiryDetailActivity: its new stage, a remark and an
 * optional next follow-up date. On success the sheet closes and the history reloads.
 */
public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {
    View view;
    Spinner spinnerStage;
    EditText remarkEt;
    TextView txt_nextdate;
    Spinner_3_DAO spinner3DAO;
    ArrayList<Spinner_3_DAO> spinner3DAOS = new ArrayList<>();
    /** The next follow-up date as yyyy-MM-dd, "" when none is picked. */
    String scheduledate = "";

    public CustomBottomSheetDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_custom_bottom_sheet, container, false);
        spinnerStage = view.findViewById(R.id.spinnerStage);
        remarkEt = view.findViewById(R.id.remarkEt);
        txt_nextdate = view.findViewById(R.id.txt_nextdate);
        Button btn_sub = view.findViewById(R.id.btn_sub);

        String[] stages = {"Pending", "Verified", "Interaction", "Booking", "Registry", "Closed"};
        for (int i = 0; i < stages.length; i++) {
            spinner3DAO = new Spinner_3_DAO();
            spinner3DAO.setId_spinner_3(String.valueOf(i + 1));
            spinner3DAO.setName_spinner_3(stages[i]);
            spinner3DAOS.add(spinner3DAO);
        }
        spinnerStage.setAdapter(new Spinner_3_Adapter(getActivity(), spinner3DAOS));

        txt_nextdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        scheduledate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                        txt_nextdate.setText(String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, month + 1, year));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckConnection.haveNetworkConnection(getActivity())) {
                    addFollowup();
                } else {
                    Toast.makeText(getActivity(), "Network is not available", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    private void addFollowup() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "addfollowup");
        requestParams.put("leadid", EnquiryDetailActivity.Enqid);
        requestParams.put("empid", EnquiryDetailActivity.Empid);
        requestParams.put("deviceid", EnquiryDetailActivity.deviceid);
        requestParams.put("lstageid", spinner3DAOS.get(spinnerStage.getSelectedItemPosition()).getId_spinner_3());
        requestParams.put("remark", remarkEt.getText().toString());
        requestParams.put("scheduledate", scheduledate);
        Server.post(requestParams, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressDialog.dismiss();
                try {
                    Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_LONG).show();
                    if (response.getString("status").equalsIgnoreCase("Success")) {
                        EnquiryDetailActivity activity = (EnquiryDetailActivity) getActivity();
                        dismiss();
                        activity.initialize();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }
}
