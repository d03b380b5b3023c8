/*
 * Draws the measured values of a device as a column chart: each DataUnit becomes one single-value
 * column, and its units string labels that column on the bottom axis. The left axis gets grid
 * lines, and the device's user code becomes the title.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Device;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * 技防设备的监测值(压力/温度...)柱状图, 每个值一根柱子, 下方为单位
 */
public class DtlPressureViewAty extends DtlAbsTransferAty<Device> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_pressure_view);
        ColumnChartView chartView = (ColumnChartView) findViewById(R.id.chart);
        // Layout is set before the null check, so a missing model leaves an empty chart view
        // instead of a blank screen.
        if (mInputTModel == null) {
            return;
        }
        setTitle(mInputTModel.getUserCode());
        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        // A null list still produces a chart, just with no columns and no axis labels.
        List<Device.DataUnit> list = mInputTModel.getList();
        if (list != null) {
            int color = getResources().getColor(R.color.main_style);
            // Index i serves as both the column order and the AxisValue position, so labels line
            // up with their columns; with two units, column 0 gets the first unit's label at x=0
            // and column 1 the second's at x=1.
            for (int i = 0; i < list.size(); i++) {
                Device.DataUnit unit = list.get(i);
                List<SubcolumnValue> values = new ArrayList<>();
                // One subcolumn per column, all in the main style color.
                values.add(new SubcolumnValue(unit.getValue(), color));
                Column column = new Column(values);
                // Shows each value as a label on its column.
                column.setHasLabels(true);
                columns.add(column);
                axisValues.add(new AxisValue(i).setLabel(unit.getUnits()));
            }
        }
        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisXBottom(new Axis(axisValues));
        data.setAxisYLeft(new Axis().setHasLines(true));
        chartView.setColumnChartData(data);
    }
}
