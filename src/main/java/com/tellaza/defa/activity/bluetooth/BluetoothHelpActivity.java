/*
 * Shows a Bluetooth pairing guide as a vertical RecyclerView of ten fixed sections, built in
 * onCreate from string and drawable resources. Each Section takes a header, two drawable ids (0 in
 * sections without pictures), a subtitle and a body, in that order. The list is handed to a
 * SectionsAdapter before the adapter is attached. The Up button behaves like back.
 */
package com.tellaza.defa.activity.bluetooth;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellaza.defa.adapter.SectionsAdapter;
import com.tellaza.defa.databinding.ActivityBluetoothHelpBinding;
import com.tellaza.defa.model.Section;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.Objects;

public class BluetoothHelpActivity extends AppCompatActivity {
    public ActivityBluetoothHelpBinding binding;

    public ArrayList<Section> sections;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_bluetooth_help);

        ActionBar supportActionBar = getSupportActionBar();
        // requireNonNull throws if the theme provides no action bar; the next line relies on it
        // being present.
        Objects.requireNonNull(supportActionBar).setTitle(getString(R.string.bluetooth_pairing_guide));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.sections.setLayoutManager(layoutManager);

        // This build name is filled into the format arguments of two section bodies.
        String buildName = getString(R.string.build_name_lexus);

        sections = new ArrayList<>();

        // The opening section has an empty header, so only its body text is shown.
        sections.add(new Section("", 0, 0,"", getString(R.string.bluetooth_unit_pairing_body)));
        sections.add(new Section(getString(R.string.bluetooth_other_connected_phones_header), 0, 0, "", getString(R.string.bluetooth_other_connected_phones_body)));
        sections.add(new Section(getString(R.string.bluetooth_help_latest_version_title), 0, 0, "", getString(R.string.bluetooth_help_latest_version_body)));
        sections.add(new Section(getString(R.string.bluetooth_standard_pairing_procedure), 0, 0, "", getString(R.string.bluetooth_standard_pairing_procedure_body)));
        sections.add(new Section(getString(R.string.bluetooth_alternative_pairing_procedures), 0, 0, "", getString(R.string.bluetooth_alternative_pairing_procedures_body)));
        // This alternative uses one picture; the next supplies two drawables for the remove and
        // mount steps.
        sections.add(new Section("", R.drawable.fuse_replacement, 0,  getString(R.string.bluetooth_alternative_one), getString(R.string.bluetooth_alternative_one_body)));
        sections.add(new Section("", R.drawable.bluetooth_hub_nobrand_front_view_remove_connector, R.drawable.bluetooth_hub_nobrand_front_view_mount_connector,  getString(R.string.bluetooth_alternative_two), getString(R.string.bluetooth_alternative_two_body)));
        // The body string takes buildName as a format argument.
        sections.add(new Section(getString(R.string.bluetooth_check_installation), 0, 0,  "", getString(R.string.bluetooth_check_installation_body, buildName)));
        sections.add(new Section(getString(R.string.bluetooth_pair_with_another_phone), 0, 0,  "", getString(R.string.bluetooth_pair_with_another_phone_body)));
        sections.add(new Section(getString(R.string.bluetooth_still_no_success), 0, 0,  "", getString(R.string.bluetooth_still_no_success_body, buildName)));

        SectionsAdapter adapter = new SectionsAdapter();
        adapter.sections = sections;
        binding.sections.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed, so it returns to the previous screen instead of a
                // declared parent.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
