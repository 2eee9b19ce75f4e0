/*
 * Shows a list of detail entries loaded through MentalHealthPhqfPresenter and keeps the submit
 * button disabled until every entry has at least one choice. Once enabled, submit sends the
 * adapter's response back through the presenter. The host PreConsultNewActivity, reached through
 * symptomListener, supplies the draft booking id stamped on the loaded response. It also receives
 * onGoNextPage after a successful submit or a skip. The adapter and this fragment share the items
 * list, so loaded data reaches the screen by refilling that list in place and notifying the
 * adapter.
 */
package com.project.WhiteCoat.presentation.fragment.mental_health_services;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewContact;
import com.project.WhiteCoat.presentation.adapter.MentalHealthPhqfAdapter;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.remote.MentalHealthPhqfResponse;

import java.util.ArrayList;
import java.util.List;

public class MentalHealthPhqfFragment extends BaseFragmentNew implements MentalHealthPhqfContact.View {
  @BindView(R.id.layout)
  LinearLayout layout;
  @BindView(R.id.rcList)
  RecyclerView rcList;
  @BindView(R.id.btnSubmit)
  PrimaryButtonNew btnSubmit;
  @BindView(R.id.btnSkip)
  TextView btnSkip;

  /**
   * Shared with the adapter by reference, so onGetPHQFSuccess refills this list in place rather
   * than assigning a new one.
   */
  private List<MentalHealthPhqfResponse.Details> items = new ArrayList<>();
  private MentalHealthPhqfAdapter adapter;
  /**
   * Set only when the host activity is PreConsultNewActivity; the skip button, load success and
   * submit success all call through it.
   */
  PreConsultNewContact.SymptomListener symptomListener;
  private MentalHealthPhqfPresenter phqfPresenter;

  @Override
  protected int getFragmentLayoutId() {
    return R.layout.fragment_per_mental_health_phqf;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // initData must run before addListener, which attaches a listener to the adapter that initData
    // creates; submit is then disabled until every entry has a choice.
    initData();

    addListener();

    setButtonEnable(false);

    super.onViewCreated(view, savedInstanceState);
  }

  public static MentalHealthPhqfFragment newInstance() {
    return new MentalHealthPhqfFragment();
  }

  @Override
  public void onResume() {
    setToolbarTitle(getString(R.string.mental_health_services));

    super.onResume();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // Re-applies the toolbar title when the fragment is shown again after being hidden, since a
    // show or hide does not go through onResume.
    if (!hidden) {
      setToolbarTitle(getString(R.string.mental_health_services));
    }
  }

  private void initData() {
    setButtonRightDrawable(R.drawable.icon_close_white);

    hideDivider();

    // Eight radii in x,y pairs for top-left, top-right, bottom-right and bottom-left, so the top
    // two corners get 50 px and the bottom ones stay square; the null inner shapes give a solid
    // fill.
    float[] outerR = new float[] {50, 50, 50, 50, 0, 0, 0, 0};
    RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
    ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
    shapeDrawable.getPaint().setColor(Color.WHITE);
    layout.setBackground(shapeDrawable);

    // setFlags replaces every paint flag, so anti-aliasing is set again along with the underline.
    btnSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    if (getActivity() instanceof PreConsultNewActivity) {
      symptomListener = ((PreConsultNewContact.SymptomListener) getActivity());
    }

    phqfPresenter = new MentalHealthPhqfPresenter(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    rcList.setLayoutManager(layoutManager);
    adapter = new MentalHealthPhqfAdapter(getActivity(), items);
    rcList.setAdapter(adapter);

    // Requested last so that the adapter and list are ready when onGetPHQFSuccess arrives.
    phqfPresenter.getPHQF();
  }

  private void addListener() {
    btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The adapter holds no response until a load succeeds, so submit does nothing before then.
        if (adapter.getResponse() == null) {
          return;
        }

        phqfPresenter.submitPHQF(adapter.getResponse());
      }
    });

    btnSkip.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        symptomListener.onGoNextPage();
      }
    });

    adapter.setOnClickListener(new MentalHealthPhqfAdapter.OnAdaterClickListener() {
      @Override
      public void onClick(MentalHealthPhqfResponse response) {
        if (response == null) {
          return;
        }

        List<MentalHealthPhqfResponse.Details> details = response.getDetails();
        // Any entry with no choices disables submit; for example, with nine entries and one of
        // them empty, the loop stops at that entry and submit stays off.
        for (int i = 0; i < details.size(); i++) {
          if (details.get(i).getChoices().isEmpty()) {
            setButtonEnable(false);
            return;
          }
        }

        setButtonEnable(true);
      }
    });
  }

  private void setButtonEnable(boolean isEnable) {
    // Both calls are made together so the button's clickability and its look stay in step.
    btnSubmit.setEnable(isEnable);
    btnSubmit.setPositiveTheme(isEnable);
  }


  @Override
  public void onGetPHQFSuccess(MentalHealthPhqfResponse response) {
    if (response == null) {
      return;
    }

    // Stamps the draft booking id onto the response before the adapter keeps it, so the object
    // submitted later carries that id.
    response.setBookingId(symptomListener.getDraftBookingInfo().bookingId);
    adapter.setResponse(response);
    // Clearing and then adding replaces the contents of the shared list, so the adapter sees only
    // the new entries.
    items.clear();
    items.addAll(response.getDetails());
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onSubmitSuccess() {
    symptomListener.onGoNextPage();
  }
}
