/*
 * Shows the saved results of one assessment type as a line chart of scores over time, with the
 * date and score of the last result beneath it. newInstance stores the type in the fragment
 * arguments, onCreate reads it back, and onCreateView inflates the layout, loads the results for
 * that type, and either shows a no-data message or calls setupChart. setupChart plots one point
 * per result and then calls updateLabels. Both methods rely on the views, result list and date
 * format that onCreateView fills in first, and on the list being non-empty.
 */
package app.assessments.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import model.Assessment;
import app.util.AppUtils;
import app.util.UserDataHelper;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.R;

/**
 * Displays a graph showing all results for a particular assessment over time.
 */
public class AssessmentHistoryGraphFragment extends Fragment
{
	private LineChart chart;
	private TextView labelLastText;
	private TextView dateLastText;
	private TextView scoreText;
	private LinearLayout bottomLayout;
	private LinearLayout contentLayout;
	private TextView noDataText;

	/**
	 * Read from the arguments in onCreate; stays 0 when no arguments were supplied.
	 */
	private int _assessmentType;
	/**
	 * Filled in onCreateView in the order the helper returns. Index i becomes the i-th chart
	 * point, and the last element feeds the bottom labels.
	 */
	private ArrayList<Assessment> _results;
	/**
	 * Uses the pattern "MMM dd" in the default locale, giving a short month name and a two-digit
	 * day. It formats both the x-axis labels and the last-date label.
	 */
	private SimpleDateFormat _dateFormat;

	/**
	 * Creates a new instance for the given assessment type.
	 * @param type the assessment type to show
	 * @return the new fragment
	 */
	public static AssessmentHistoryGraphFragment newInstance(int type)
	{
		AssessmentHistoryGraphFragment frag = new AssessmentHistoryGraphFragment();
		Bundle args = new Bundle();
		// The key "type" must match the one onCreate reads, or the type falls back to 0.
		args.putInt("type", type);
		frag.setArguments(args);
		return frag;
	}
	
	/**
	 * Update the labels at the bottom of the graph that display data about the assessment(s).
	 */
	public void updateLabels()
	{
		// Set last PCL assessment
		if(_assessmentType == AppConstants.pclAssessmentType)
		{
			labelLastText.setText(R.string.last_pcl5_assessment);
			// Indexing size() - 1 throws on an empty list. onCreateView only reaches this through
			// setupChart after ruling out the empty case.
			dateLastText.setText(_dateFormat.format(_results.get(_results.size() - 1).getDate()));
			scoreText.setText(Integer.toString(_results.get(_results.size() - 1).getScore()));
			String scoreDisplay = getString(R.string.on) + " " + AppUtils.formatDate(_results.get(_results.size() - 1).getDate());
			scoreDisplay = getString(R.string.score) + " " + Integer.toString(_results.get(_results.size() - 1).getScore());
		}
		else
		{
			// Any type other than pclAssessmentType, including the default 0 when no arguments were
			// given, takes the PHQ-9 labels.
			labelLastText.setText(R.string.last_phq9_assessment);
			dateLastText.setText(_dateFormat.format(_results.get(_results.size() - 1).getDate()));
			scoreText.setText(Integer.toString(_results.get(_results.size() - 1).getScore()));
			String scoreDisplay = getString(R.string.on) + " " + AppUtils.formatDate(_results.get(_results.size() - 1).getDate());
			scoreDisplay = getString(R.string.score) + " " + Integer.toString(_results.get(_results.size() - 1).getScore());
		}
	}
	
	/**
	 * Configures the line chart that shows the history of the assessment's scores.
	 */
	public void setupChart()
	{
		// Set some chart parameters
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(false);
		
		chart.setDescription("");
		
		chart.getAxisLeft().setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
		chart.getXAxis().setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
		chart.getAxisLeft().setTextSize(12);
		chart.getXAxis().setTextSize(12);
		
		chart.getLegend().setEnabled(false);
		chart.setDoubleTapToZoomEnabled(false);
		chart.setHighlightPerDragEnabled(false);
		chart.setHighlightPerTapEnabled(false);
		
		chart.getAxisLeft().setAxisLineWidth(2.0f);
		
		chart.getAxisRight().setEnabled(false);
		
		chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		chart.getXAxis().setAxisLineWidth(2.0f);
		// Rotating the date labels to vertical keeps neighbouring labels from overlapping when
		// many results are plotted.
		chart.getXAxis().setLabelRotationAngle(-90);
		chart.getXAxis().disableGridDashedLine();
		chart.getXAxis().setDrawGridLines(false);

		chart.getAxisLeft().setDrawGridLines(true);
		chart.getXAxis().setDrawGridLines(true);
		
		if(_assessmentType == AppConstants.pclAssessmentType)
			chart.getAxisLeft().setAxisMaxValue(80);
		else
			chart.getAxisLeft().setAxisMaxValue(30);
		
		// Forcing eleven evenly spaced labels between 0 and the maximum gives steps of 8 for the
		// 80 maximum (0, 8, ..., 80) and steps of 3 for the 30 maximum.
		chart.getAxisLeft().setLabelCount(11, true);
		chart.getAxisLeft().setAxisMinValue(0);
		
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		String[] xVals = new String[_results.size()];
		
		for(int i = 0; i < _results.size(); i++)
		{
			Assessment asmt = _results.get(i);
			xVals[i] = _dateFormat.format(asmt.getDate());
			// Each entry's x index is its position i, matching xVals[i]. Three results therefore
			// give points at 0, 1 and 2, each labelled with its own date.
			yVals1.add(new Entry(asmt.getScore(), i));
		}
		
		// Create the data set
		LineDataSet set1 = new LineDataSet(yVals1, "");
		set1.setLineWidth(2);
		set1.setColor(Color.BLACK);
		set1.setCircleColor(Color.BLACK);
		set1.setCircleHoleRadius(3);
		set1.setCircleRadius(6f);
		set1.setDrawValues(false);

		// Pairs the date labels with the data set by index. The two have the same length because
		// both are filled by the same loop.
		LineData data = new LineData(xVals, set1);
		
		chart.setData(data);
		
		updateLabels();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if(getArguments() != null)
		{
			_assessmentType = getArguments().getInt("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.frag_assessment_history_graph, container, false);
		
		// Fill variables with resources
		chart = (LineChart)v.findViewById(R.id.assessment_history_graph_chart);
		labelLastText = (TextView)v.findViewById(R.id.assessment_history_graph_txt_label_last);
		dateLastText = (TextView)v.findViewById(R.id.assessment_history_graph_txt_date_last);
		scoreText = (TextView)v.findViewById(R.id.assessment_history_graph_txt_score);
		bottomLayout = (LinearLayout)v.findViewById(R.id.assessment_history_graph_layout_bottom);
		contentLayout = (LinearLayout)v.findViewById(R.id.assessment_history_graph_layout_content);
		noDataText = (TextView)v.findViewById(R.id.assessment_history_graph_txt_no_data);
		
		// Load all results of this assessment type
		UserDataHelper dh = new UserDataHelper(getActivity());
		_results = dh.getAssessmentsByType(_assessmentType);
		
		// Must be created before setupChart runs, since both setupChart and updateLabels format
		// dates with it.
		_dateFormat = new SimpleDateFormat("MMM dd");
		
		// The empty check has to come before setupChart, because updateLabels reads the last
		// result. With no results the chart is left unconfigured and its layout hidden.
		if(_results.size() == 0)
		{
			noDataText.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			return v;
		}
		else
			noDataText.setVisibility(View.GONE);
		
		setupChart();

		return v;
	}

}
