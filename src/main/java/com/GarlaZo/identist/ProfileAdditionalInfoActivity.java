/*
 * Lets the user edit one patient profile's additional examination record, which is stored in
 * Realm. onCreate finds the record through the profile uuid passed in the launching Intent and
 * creates and links one if none exists. It then builds five sections, each a list of item objects
 * shown in its own RecyclerView under a collapsible header. The bind*Values methods copy record
 * fields into the items, saveValues copies item state back in one transaction when Save is chosen,
 * and a change listener registered only between onResume and onPause re-binds every section when
 * the record changes.
 */
package com.GarlaZo.identist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.GarlaZo.identist.model.AdditionalInfoRecord;
import com.GarlaZo.identist.model.PatientProfile;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ProfileAdditionalInfoActivity extends AppCompatActivity {

    /**
     * Each item is held in a field as well as in its section list, so the bind and save methods
     * can reach a given value directly without searching the lists.
     */
    private CheckItem smokerItem;
    private TextItem tmdItem, softTissueItem, gingivalItem, periodontalItem;
    private TextItem hypodontiaItem, supernumeraryItem, smallItem, malformedItem, abnormalItem, scissorsItem;
    private ChoiceItem crownItem, rctItem, fillingItem, wornDownItem, extractionItem, impactedItem;
    private MultiChoiceItem hygieneItem,
            upperPositionItem, lowerPositionItem, verticalItem, sagittalItem, malocclusionItem, lipItem,
            gumItem, overbiteItem, crowdingItem, crossbiteItem;
    private DecimalItem overjetItem;
    private DecimalItem snaItem, snbItem, anbItem, upperIncisorItem, lowerIncisorItem, maxillaryItem, lowerFaceItem;
    /**
     * Managed Realm record being edited. It stays null when loading fails, and onPause and
     * onResume check for that before touching listeners.
     */
    private AdditionalInfoRecord additionalInfo;
    /**
     * Taken from the application's database object in onCreate and closed in onDestroy; every
     * query, transaction and listener in this class uses it.
     */
    private Realm realm;
    /**
     * One RecyclerView per section, in the order general, restoration, orthodontic, development,
     * skeletal; refreshViews notifies all five.
     */
    private RecyclerView recyclerA, recyclerB, recyclerC, recyclerD, recyclerE;
    private AdditionalInfoAdapter generalAdapter, restorationAdapter, orthodonticAdapter, developmentAdapter, skeletalAdapter;

    /**
     * Builds the general section. The items must exist before bindGeneralValues writes into them,
     * and additionalInfo must already be loaded and non-null. List order is display order.
     */
    private void initGeneralSection() {
        tmdItem = new TextItem(getString(R.string.tmd));
        softTissueItem = new TextItem(getString(R.string.soft_tissue));
        smokerItem = new CheckItem(getString(R.string.smoker));
        periodontalItem = new TextItem(getString(R.string.periodontal));
        // The hygiene value is saved as the spinner position, so index 0 is the first string and 1
        // the second; reordering this list changes the meaning of values already stored.
        hygieneItem = new MultiChoiceItem(getString(R.string.hygiene), Arrays.asList(getString(R.string.needs_scaling), getString(R.string.needs_instruction)));
        gingivalItem = new TextItem(getString(R.string.gingival));
        bindGeneralValues(additionalInfo);

        List<AdditionalInfoItem> items = new ArrayList<>();
        items.add(tmdItem);
        items.add(softTissueItem);
        items.add(smokerItem);
        items.add(periodontalItem);
        items.add(hygieneItem);
        items.add(gingivalItem);
        generalAdapter = new AdditionalInfoAdapter(items);
        recyclerA = findViewById(R.id.recyclerViewA);
        recyclerA.setLayoutManager(new LinearLayoutManager(this));
        recyclerA.setAdapter(generalAdapter);
        recyclerA.getAdapter().notifyDataSetChanged();
    }

    /**
     * Builds the restoration section from free-text ChoiceItems, which store text only and no
     * checked flag.
     */
    private void initRestorationSection() {
        crownItem = new ChoiceItem(getString(R.string.crowns));
        rctItem = new ChoiceItem(getString(R.string.rct));
        fillingItem = new ChoiceItem(getString(R.string.fillings));
        wornDownItem = new ChoiceItem(getString(R.string.worn_down));
        extractionItem = new ChoiceItem(getString(R.string.extractions));
        impactedItem = new ChoiceItem(getString(R.string.impacted_teeth));
        bindRestorationValues(additionalInfo);

        List<AdditionalInfoItem> items = new ArrayList<>();
        items.add(crownItem);
        items.add(rctItem);
        items.add(fillingItem);
        items.add(wornDownItem);
        items.add(extractionItem);
        items.add(impactedItem);
        restorationAdapter = new AdditionalInfoAdapter(items);
        recyclerB = findViewById(R.id.recyclerViewB);
        recyclerB.setLayoutManager(new LinearLayoutManager(this));
        recyclerB.setAdapter(restorationAdapter);
        recyclerB.getAdapter().notifyDataSetChanged();
    }

    /**
     * Builds the orthodontic section, mostly from spinner items whose saved value is the option
     * position, so each option list's order must stay fixed once data exists.
     */
    private void initOrthodonticSection() {
        malocclusionItem = new MultiChoiceItem(getString(R.string.malocclusion), Arrays.asList(getString(R.string.Cl1), getString(R.string.Cl21), getString(R.string.Cl22), getString(R.string.Cl3)));
        sagittalItem = new MultiChoiceItem(getString(R.string.sagittal), Arrays.asList(getString(R.string.sagittal1), getString(R.string.sagittal2), getString(R.string.sagittal3)));
        verticalItem = new MultiChoiceItem(getString(R.string.vertical), Arrays.asList(getString(R.string.increased), getString(R.string.average), getString(R.string.decreased)));
        upperPositionItem = new MultiChoiceItem(getString(R.string.position_upper), Arrays.asList(getString(R.string.normal), getString(R.string.retruded), getString(R.string.protruded)));
        lowerPositionItem = new MultiChoiceItem(getString(R.string.position_lower), Arrays.asList(getString(R.string.normal), getString(R.string.retruded), getString(R.string.protruded)));
        lipItem = new MultiChoiceItem(getString(R.string.lip), Arrays.asList(getString(R.string.normal), getString(R.string.incompetent), getString(R.string.protruded_lips), getString(R.string.retruded_lips)));
        gumItem = new MultiChoiceItem(getString(R.string.gum), Arrays.asList(getString(R.string.average2), getString(R.string.too_much)));
        overbiteItem = new MultiChoiceItem(getString(R.string.overbite), Arrays.asList(getString(R.string.increased), getString(R.string.decreased), getString(R.string.average), getString(R.string.openbite), getString(R.string.deepbite)));
        crowdingItem = new MultiChoiceItem(getString(R.string.crowding), Arrays.asList(getString(R.string.upper_arch), getString(R.string.lower_arch), getString(R.string.both_arches)));
        crossbiteItem = new MultiChoiceItem(getString(R.string.crossbite), Arrays.asList(getString(R.string.anterior), getString(R.string.posterior)));
        // Overjet is the only numeric item in this section: setValue loads it and getDecimalValue
        // saves it.
        overjetItem = new DecimalItem(getString(R.string.overjet));
        scissorsItem = new TextItem(getString(R.string.scissors));
        bindOrthodonticValues(additionalInfo);

        List<AdditionalInfoItem> items = new ArrayList<>();
        items.add(malocclusionItem);
        items.add(sagittalItem);
        items.add(verticalItem);
        items.add(upperPositionItem);
        items.add(lowerPositionItem);
        items.add(lipItem);
        items.add(gumItem);
        items.add(overbiteItem);
        items.add(crowdingItem);
        items.add(crossbiteItem);
        items.add(overjetItem);
        items.add(scissorsItem);
        orthodonticAdapter = new AdditionalInfoAdapter(items);
        recyclerC = findViewById(R.id.recyclerViewC);
        recyclerC.setLayoutManager(new LinearLayoutManager(this));
        recyclerC.setAdapter(orthodonticAdapter);
        recyclerC.getAdapter().notifyDataSetChanged();
    }

    /**
     * Builds the development section; every item is a TextItem whose text area opens when its
     * checkbox is ticked.
     */
    private void initDevelopmentSection() {
        hypodontiaItem = new TextItem(getString(R.string.hypodontia));
        supernumeraryItem = new TextItem(getString(R.string.supernumerary));
        smallItem = new TextItem(getString(R.string.small));
        malformedItem = new TextItem(getString(R.string.malformed));
        abnormalItem = new TextItem(getString(R.string.abnormal));
        bindDevelopmentValues(additionalInfo);

        List<AdditionalInfoItem> items = new ArrayList<>();
        items.add(hypodontiaItem);
        items.add(supernumeraryItem);
        items.add(smallItem);
        items.add(malformedItem);
        items.add(abnormalItem);
        developmentAdapter = new AdditionalInfoAdapter(items);
        recyclerD = findViewById(R.id.recyclerViewD);
        recyclerD.setLayoutManager(new LinearLayoutManager(this));
        recyclerD.setAdapter(developmentAdapter);
        recyclerD.getAdapter().notifyDataSetChanged();
    }

    /**
     * Builds the skeletal section from DecimalItems, which always show their numeric input because
     * their bindHolder forces the hidden checkbox on.
     */
    private void initSkeletalSection() {
        snaItem = new DecimalItem(getString(R.string.sna));
        snbItem = new DecimalItem(getString(R.string.snb));
        anbItem = new DecimalItem(getString(R.string.anb));
        upperIncisorItem = new DecimalItem(getString(R.string.upper_incisors));
        lowerIncisorItem = new DecimalItem(getString(R.string.lower_incisors));
        maxillaryItem = new DecimalItem(getString(R.string.maxillary));
        lowerFaceItem = new DecimalItem(getString(R.string.lower_face));
        bindSkeletalValues(additionalInfo);

        List<AdditionalInfoItem> items = new ArrayList<>();
        items.add(snaItem);
        items.add(snbItem);
        items.add(anbItem);
        items.add(upperIncisorItem);
        items.add(lowerIncisorItem);
        items.add(maxillaryItem);
        items.add(lowerFaceItem);
        skeletalAdapter = new AdditionalInfoAdapter(items);
        recyclerE = findViewById(R.id.recyclerViewE);
        recyclerE.setLayoutManager(new LinearLayoutManager(this));
        recyclerE.setAdapter(skeletalAdapter);
        recyclerE.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns the record for the profile named by the EXTRA_PROFILE_UUID extra, or null after
     * calling finish() when the extra is missing or no profile matches. Only the first matching
     * record is used, and a new one is created and linked if none exists yet.
     */
    private AdditionalInfoRecord loadAdditionalInfo() {
        Intent intent = getIntent();
        String profileUuid = intent.getStringExtra("EXTRA_PROFILE_UUID");
        // Returning null makes onCreate stop before any section or header is built.
        if (profileUuid == null) {
            finish();
            return null;
        }

        RealmQuery<PatientProfile> profileQuery = realm.where(PatientProfile.class);
        profileQuery.equalTo("uuid", profileUuid);
        PatientProfile profile = profileQuery.findFirst();
        if (profile == null) {
            finish();
            return null;
        }

        RealmQuery<AdditionalInfoRecord> infoQuery = realm.where(AdditionalInfoRecord.class);
        // Matches on the uuid field of the linked profile object, not on the record's own key.
        infoQuery.equalTo("profile.uuid", profileUuid);
        AdditionalInfoRecord info = infoQuery.findFirst();

        if (info == null) {
            // Creating the object needs a write transaction. The random UUID string is passed as
            // the new record's primary key, and the profile link is set inside the same
            // transaction.
            realm.beginTransaction();
            info = realm.createObject(AdditionalInfoRecord.class, UUID.randomUUID().toString());
            info.setProfile(profile);
            realm.commitTransaction();
        }
        return info;
    }

    /**
     * Copies stored values into the item objects only. The widgets change once an adapter rebinds,
     * as refreshViews does by notifying each adapter.
     */
    private void bindGeneralValues(AdditionalInfoRecord info) {
        // setValueAndChecked returns early on null text, so the stored checked flag is applied
        // only when text exists.
        tmdItem.setValueAndChecked(info.getTmd(), info.getTmdChecked());
        softTissueItem.setValueAndChecked(info.getSoftTissue(), info.getSoftTissueChecked());
        // The smoker item has no text; its only value is the checkbox state.
        smokerItem.setChecked(info.getSmoker());
        periodontalItem.setValueAndChecked(info.getPeriodontal(), info.getPeriodontalChecked());
        // A null stored index leaves the item's defaults in place: index 0 and unchecked.
        hygieneItem.setSelectionAndChecked(info.getHygiene(), info.getHygieneChecked());
        gingivalItem.setValueAndChecked(info.getGingival(), info.getGingivalChecked());
    }

    /**
     * ChoiceItem.setText skips null values, so the item's previous text stays.
     */
    private void bindRestorationValues(AdditionalInfoRecord info) {
        crownItem.setText(info.getCrowns());
        rctItem.setText(info.getRct());
        fillingItem.setText(info.getFillings());
        wornDownItem.setText(info.getWornDown());
        extractionItem.setText(info.getExtractions());
        impactedItem.setText(info.getImpactedTeeth());
    }

    private void bindOrthodonticValues(AdditionalInfoRecord info) {
        malocclusionItem.setSelectionAndChecked(info.getMalocclusion(), info.getMalocclusionChecked());
        sagittalItem.setSelectionAndChecked(info.getSagittal(), info.getSagittalChecked());
        verticalItem.setSelectionAndChecked(info.getVertical(), info.getVerticalChecked());
        upperPositionItem.setSelectionAndChecked(info.getPositionUpper(), info.getPositionUpperChecked());
        lowerPositionItem.setSelectionAndChecked(info.getPositionLower(), info.getPositionLowerChecked());
        lipItem.setSelectionAndChecked(info.getLip(), info.getLipChecked());
        gumItem.setSelectionAndChecked(info.getGum(), info.getGumChecked());
        overbiteItem.setSelectionAndChecked(info.getOverbite(), info.getOverbiteChecked());
        crowdingItem.setSelectionAndChecked(info.getCrowding(), info.getCrowdingChecked());
        crossbiteItem.setSelectionAndChecked(info.getCrossbite(), info.getCrossbiteChecked());
        // Overjet keeps no checked flag; only its numeric value is stored.
        overjetItem.setValue(info.getOverjet());
        scissorsItem.setValueAndChecked(info.getScissors(), info.getScissorsChecked());
    }

    private void bindDevelopmentValues(AdditionalInfoRecord info) {
        hypodontiaItem.setValueAndChecked(info.getHypodontia(), info.getHypodontiaChecked());
        supernumeraryItem.setValueAndChecked(info.getSupernumerary(), info.getSupernumeraryChecked());
        smallItem.setValueAndChecked(info.getSmall(), info.getSmallChecked());
        malformedItem.setValueAndChecked(info.getMalformed(), info.getMalformedChecked());
        abnormalItem.setValueAndChecked(info.getAbnormal(), info.getAbnormalChecked());
    }

    /**
     * Each value is formatted to two decimals as text; a null value leaves the item's text
     * unchanged.
     */
    private void bindSkeletalValues(AdditionalInfoRecord info) {
        snaItem.setValue(info.getSna());
        snbItem.setValue(info.getSnb());
        anbItem.setValue(info.getAnb());
        upperIncisorItem.setValue(info.getUpperIncisors());
        lowerIncisorItem.setValue(info.getLowerIncisors());
        maxillaryItem.setValue(info.getMaxillary());
        lowerFaceItem.setValue(info.getLowerFace());
    }

    /**
     * Registered on the record in onResume. It reloads every item from the record and refreshes
     * all lists, and any exception is discarded.
     */
    private void onRealmChange(RealmModel model) {
        try {
            refreshViews();
        } catch (Exception ex) {
        }
    }

    /**
     * Writes every item back inside one Realm transaction, so the fields are committed together.
     * The getters read the bound widgets and fall back to the item's own fields when no holder is
     * attached.
     */
    private void saveValues(AdditionalInfoRecord info) {
        realm.executeTransaction(r -> {
            info.setTmd(tmdItem.getText());
            info.setTmdChecked(tmdItem.isChecked());
            info.setSoftTissue(softTissueItem.getText());
            info.setSoftTissueChecked(softTissueItem.isChecked());
            info.setSmoker(smokerItem.isChecked());
            info.setPeriodontal(periodontalItem.getText());
            info.setPeriodontalChecked(periodontalItem.isChecked());
            // The spinner position is stored as the value, so it means something only together
            // with the option list order built in the init methods.
            info.setHygiene(hygieneItem.getSelectedIndex());
            info.setHygieneChecked(hygieneItem.isChecked());
            info.setGingival(gingivalItem.getText());
            info.setGingivalChecked(gingivalItem.isChecked());
            info.setCrowns(crownItem.getText());
            info.setRct(rctItem.getText());
            info.setFillings(fillingItem.getText());
            info.setWornDown(wornDownItem.getText());
            info.setExtractions(extractionItem.getText());
            info.setImpactedTeeth(impactedItem.getText());
            info.setMalocclusion(malocclusionItem.getSelectedIndex());
            info.setMalocclusionChecked(malocclusionItem.isChecked());
            info.setSagittal(sagittalItem.getSelectedIndex());
            info.setSagittalChecked(sagittalItem.checked);
            info.setVertical(verticalItem.getSelectedIndex());
            info.setVerticalChecked(verticalItem.isChecked());
            info.setPositionUpper(upperPositionItem.getSelectedIndex());
            info.setPositionUpperChecked(upperPositionItem.isChecked());
            info.setPositionLower(lowerPositionItem.getSelectedIndex());
            info.setPositionLowerChecked(lowerPositionItem.isChecked());
            info.setLip(lipItem.getSelectedIndex());
            info.setLipChecked(lipItem.isChecked());
            info.setGum(gumItem.getSelectedIndex());
            info.setGumChecked(gumItem.isChecked());
            info.setOverbite(overbiteItem.getSelectedIndex());
            info.setOverbiteChecked(overbiteItem.isChecked());
            info.setCrowding(crowdingItem.getSelectedIndex());
            info.setCrowdingChecked(crowdingItem.isChecked());
            info.setCrossbite(crossbiteItem.getSelectedIndex());
            info.setCrossbiteChecked(crossbiteItem.isChecked());
            // Text that is empty or can't be parsed is saved as 0.0, not left unset.
            info.setOverjet(overjetItem.getDecimalValue());
            info.setScissors(scissorsItem.getText());
            info.setScissorsChecked(scissorsItem.isChecked());
            info.setHypodontia(hypodontiaItem.getText());
            info.setHypodontiaChecked(hypodontiaItem.isChecked());
            info.setSupernumerary(supernumeraryItem.getText());
            info.setSupernumeraryChecked(supernumeraryItem.isChecked());
            info.setSmall(smallItem.getText());
            info.setSmallChecked(smallItem.isChecked());
            info.setMalformed(malformedItem.getText());
            info.setMalformedChecked(malformedItem.isChecked());
            info.setAbnormal(abnormalItem.getText());
            info.setAbnormalChecked(abnormalItem.isChecked());
            info.setSna(snaItem.getDecimalValue());
            info.setSnb(snbItem.getDecimalValue());
            info.setAnb(anbItem.getDecimalValue());
            info.setUpperIncisors(upperIncisorItem.getDecimalValue());
            info.setLowerIncisors(lowerIncisorItem.getDecimalValue());
            info.setMaxillary(maxillaryItem.getDecimalValue());
            info.setLowerFace(lowerFaceItem.getDecimalValue());
        });
    }

    /**
     * Re-binds all five sections from the record, then notifies each adapter so onBindViewHolder
     * pushes the new values into the widgets. All five recyclers must already exist; otherwise the
     * exception is discarded.
     */
    private void refreshViews() {
        try {
            bindGeneralValues(additionalInfo);
            bindRestorationValues(additionalInfo);
            bindOrthodonticValues(additionalInfo);
            bindDevelopmentValues(additionalInfo);
            bindSkeletalValues(additionalInfo);
            recyclerA.getAdapter().notifyDataSetChanged();
            recyclerB.getAdapter().notifyDataSetChanged();
            recyclerC.getAdapter().notifyDataSetChanged();
            recyclerD.getAdapter().notifyDataSetChanged();
            recyclerE.getAdapter().notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    /**
     * Gives the ListView at listViewId a single header row titled title; clicking the row
     * collapses or expands the view found at anchorId.
     */
    public void showExamHeader(String title, int listViewId, int anchorId) {
        View collapsingContent = findViewById(anchorId);
        ExamHeaderAdapter listAdapter = new ExamHeaderAdapter(this, title, collapsingContent);
        ListView listView = (ListView) findViewById(listViewId);
        listView.setAdapter(listAdapter);
    }

    @ Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_additional_info);
        MainActivity.setupMainLayout(findViewById(R.id.main_layout), getApplicationContext());
        MyAppication app = (MyAppication) getApplicationContext();
        // The Realm comes from the application object, so getApplicationContext() must return that
        // application class.
        realm = app.getDatabase().getRealm();
        // Must run before the init*Section calls, because each of them binds item values from
        // additionalInfo.
        additionalInfo = loadAdditionalInfo();
        if (additionalInfo == null) return;
        initGeneralSection();
        initRestorationSection();
        initOrthodonticSection();
        initDevelopmentSection();
        initSkeletalSection();
        // Each header is linked to the layout that holds the matching section, from exam1 with
        // layout_a to exam5 with layout_e.
        showExamHeader(getString(R.string.exam1), R.id.list_view_a, R.id.layout_a);
        showExamHeader(getString(R.string.exam2), R.id.list_view_b, R.id.layout_b);
        showExamHeader(getString(R.string.exam3), R.id.list_view_c, R.id.layout_c);
        showExamHeader(getString(R.string.exam4), R.id.list_view_d, R.id.layout_d);
        showExamHeader(getString(R.string.exam5), R.id.list_view_e, R.id.layout_e);
    }

    @ Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.eventedit, menu);
        return true;
    }

    @ Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm this activity took in onCreate, after the superclass teardown.
        realm.close();
    }

    @ Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item ends the activity; only action_save writes the values first, so any
        // other item leaves without saving.
        int id = item.getItemId();
        if (id == R.id.action_save) {
            saveValues(additionalInfo);
        }
        finish();
        return true;
    }

    @ Override
    protected void onPause() {
        super.onPause();
        // Removing the listener on pause means background changes aren't applied until onResume
        // adds it again and a later change fires it.
        if (additionalInfo != null) additionalInfo.removeAllChangeListeners();
    }

    @ Override
    protected void onResume() {
        super.onResume();
        // The method reference calls refreshViews through onRealmChange whenever the managed
        // record changes.
        if (additionalInfo != null) additionalInfo.addChangeListener(this::onRealmChange);
    }

    /**
     * Adapter with exactly one row, the section title, whose click toggles the section content
     * passed in as anchorView.
     */
    private class ExamHeaderAdapter extends BaseAdapter {

        private final Context context;
        private final String title;
        private final View anchorView;

        public ExamHeaderAdapter(Context context, String title, View anchorView) {
            this.context = context;
            this.title = title;
            this.anchorView = anchorView;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return title;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates the header row once and keeps its holder in the view tag; a reused view gets
         * the title and click listener set again on each call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExamHeaderHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_additional_info, parent, false);
                holder = new ExamHeaderHolder(convertView, anchorView);
                convertView.setTag(holder);
            } else {
                holder = (ExamHeaderHolder) convertView.getTag();
            }
            holder.titleView.setText(title);
            holder.headerView.setOnClickListener(v -> holder.toggle());
            return convertView;
        }

        /**
         * Tracks whether one section is expanded. It hides content by giving it zero-size
         * LinearLayout params and shows it with MATCH_PARENT width and WRAP_CONTENT height.
         */
        private class ExamHeaderHolder {
            public final View headerView;
            public final TextView titleView;
            public final ImageView arrowView;
            private final View contentView;
            private boolean expanded;

            public ExamHeaderHolder(View headerView, View expandedView) {
                // Sections start expanded. The constructor applies this without animation, so the
                // content is full size and the arrow points down from the first layout.
                this.expanded = true;
                this.contentView = expandedView;
                this.headerView = headerView;
                this.arrowView = headerView.findViewById(R.id.add_info_image);
                this.titleView = headerView.findViewById(R.id.add_info_title);
                setExpanded(this.expanded == true, false);
            }

            private void animateLayout(View view, boolean expanded) {
                // Starting a delayed transition on the parent makes the layout-parameter change
                // that follows animate; the content's parent must be a ViewGroup.
                TransitionManager.beginDelayedTransition((ViewGroup) view.getParent());
                // setContentSize takes a hide flag, so the expanded value is negated here.
                this.setContentSize(!expanded, view);
            }

            private void setContentSize(boolean hide, View view) {
                view.setLayoutParams(hide
                        ? new LinearLayout.LayoutParams(0, 0)
                        : new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                        );
            }

            private void updateArrow() {
                // Arrow down means expanded and arrow right means collapsed; setExpanded calls
                // this after every state change.
                arrowView.setImageResource(expanded
                        ? R.drawable.arrow_down
                        : R.drawable.arrow_right);
            }

            private void setExpanded(boolean value, boolean animated) {
                this.expanded = value;
                if (animated) animateLayout(this.contentView, value);
                else this.setContentSize(!value, this.contentView);
                this.updateArrow();
            }

            /**
             * Flips the state, then applies it with animation; setExpanded assigns the same value
             * again.
             */
            public void toggle() {
                this.expanded = !this.expanded;
                this.setExpanded(this.expanded, true);
            }
        }
    }

    /**
     * Holds every widget an item might use. The base bindHolder hides the checkbox, input and
     * spinner, and each item type shows only the ones it needs.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final EditText inputView;
        public final CheckBox checkBox;
        public final Spinner spinner;
        public final LinearLayout editableLayout;
        private final View rootView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.checkBox = itemView.findViewById(R.id.add_info_check);
            this.titleView = itemView.findViewById(R.id.add_info_title);
            this.inputView = itemView.findViewById(R.id.add_info_text);
            this.spinner = itemView.findViewById(R.id.add_info_selectedText);
            this.editableLayout = itemView.findViewById(R.id.layout_editable_widget);
        }

        /**
         * Builds a new ArrayAdapter on each call using the platform spinner layouts. Replacing the
         * adapter resets the spinner's selection, which is why the stored index is applied later
         * through a posted call.
         */
        public void setSpinnerOptions(Object[] options) {
            ArrayAdapter adapter = new ArrayAdapter(this.rootView.getContext(), android.R.layout.simple_spinner_item, options);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.spinner.setAdapter(adapter);
        }
    }

    /**
     * Serves the list it is given without copying it; position N shows the Nth item.
     */
    private class AdditionalInfoAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private List<AdditionalInfoItem> items;

        public AdditionalInfoAdapter(List<AdditionalInfoItem> items) {
            this.items = items;
        }

        private AdditionalInfoItem itemAt(int position) {
            return this.items.get(position);
        }

        @ Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_additional_info_model, parent, false);
            return new ItemViewHolder(v);
        }

        @ Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * bindHolder sets up the widgets and listeners, then the title and text are set again.
         * Text typed in the EditText is not copied to item.text, so rebinding replaces what was
         * typed with item.text.
         */
        @ Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            AdditionalInfoItem item = this.itemAt(position);
            item.bindHolder(holder);
            holder.titleView.setText(item.title);
            holder.inputView.setText(item.text);
        }
    }

    /**
     * Shared state for every row type. The public fields are the values used while no holder is
     * attached, and holder is the view holder that most recently bound this item.
     */
    private abstract class AdditionalInfoItem {
        public String title;
        public boolean checked;
        public String text;
        public int selectedIndex;
        public List<String> options;
        private ItemViewHolder holder;

        public AdditionalInfoItem(String title) {
            this.checked = false;
            this.text = null;
            this.selectedIndex = 0;
            this.title = title;
        }

        /**
         * Keeps the checked field in step with the checkbox and shows the editable area only while
         * it is ticked.
         */
        private void onCheckChanged(ItemViewHolder holder, CompoundButton buttonView, boolean isChecked) {
            // Remember the checked state.
            this.checked = isChecked;
            // Show or hide the input layout.
            holder.editableLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }

        /**
         * post runs setSelection after the current bind finishes. By then MultiChoiceItem has
         * installed its options adapter, so the selection applies to the new options rather than
         * being reset.
         */
        private void selectSpinnerItem(Spinner spinner, int index) {
            try {
                spinner.post(() -> spinner.setSelection(index));
            } catch (Exception ex) {}
        }

        /**
         * Before any bind, holder is null and the resulting exception returns the stored field;
         * after binding it reports the checkbox itself.
         */
        public boolean isChecked() {
            try {
                return this.holder.checkBox.isChecked();
            } catch (Exception e) {
                return this.checked;
            }
        }

        /**
         * Accepts a comma or a dot as the decimal separator and rounds HALF_UP to two places. For
         * example, "2,125" becomes 2.125, which rounds to 2.13. Because BigDecimal is built from
         * the exact binary double, decimals that can't be stored exactly may round down instead.
         * Empty text, null text or "1.234,5" (which becomes "1.234.5") all return 0.0.
         */
        public double getDecimalValue() {
            try {
                String value = this.getText().replaceAll("[,]", ".");
                double fp = Double.parseDouble(value);
                BigDecimal de = new BigDecimal(fp).setScale(2, RoundingMode.HALF_UP);
                return de.doubleValue();
            } catch (Exception e) {
                return 0.0d;
            }
        }

        /**
         * Returns the spinner's current position when bound; otherwise the index last loaded or
         * selected.
         */
        public int getSelectedIndex() {
            try {
                return this.holder.spinner.getSelectedItemPosition();
            } catch (Exception e) {
                return this.selectedIndex;
            }
        }

        /**
         * A bound EditText yields a non-null string, possibly empty. Without a holder this returns
         * the stored text, which may be null.
         */
        public String getText() {
            try {
                return this.holder.inputView.getText().toString();
            } catch (Exception e) {
                return this.text;
            }
        }

        /**
         * Attaches this item to a holder that may have shown another item. Listeners are replaced
         * here so events from the reused widgets update only this item.
         */
        public void bindHolder(ItemViewHolder holder) {
            this.holder = holder;
            this.selectSpinnerItem(holder.spinner, this.selectedIndex);
            // Use a listener to monitor when the checkbox is checked.
            holder.checkBox.setOnCheckedChangeListener((button, isChecked) -> onCheckChanged(holder, button, isChecked));
            // Toggle the checkbox when clicking on the title.
            holder.titleView.setOnClickListener(v -> {
                final CheckBox button = holder.checkBox;
                // Clicking the title toggles the checkbox only when it is visible and enabled, so
                // title clicks do nothing for items whose checkbox is hidden.
                if (button.getVisibility() == View.VISIBLE && button.isEnabled())
                    button.setChecked(!button.isChecked());
            });
            // Use a listener to monitor when an item is selected.
            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Copies the chosen position into the item's selectedIndex, so the value survives
                // when the holder later shows a different item.
                @ Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Remember the selected position.
                    selectedIndex = parent.getSelectedItemPosition();
                }

                // Clearing the selection leaves the last recorded index unchanged.
                @ Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }

            });

            // Hides every optional widget first; each subclass then shows the ones it uses after
            // calling this method.
            holder.checkBox.setVisibility(View.GONE);
            holder.inputView.setVisibility(View.GONE);
            holder.spinner.setVisibility(View.GONE);
            holder.editableLayout.setVisibility(this.checked ? View.VISIBLE : View.GONE);
            holder.titleView.setText(this.title);
            // The checked listener is already installed, so if this changes the box,
            // onCheckChanged runs and sets the editable layout's visibility again.
            holder.checkBox.setChecked(this.checked);
            holder.inputView.setText(this.text);
        }
    }

    /**
     * Spinner row with a checkbox. The option list is set after the base bind, and the selection
     * posted by the base bind is applied once the new adapter is in place.
     */
    private class MultiChoiceItem extends AdditionalInfoItem {
        public MultiChoiceItem(String title, List<String> options) {
            super(title);
            this.options = options;
        }

        @ Override
        public void bindHolder(ItemViewHolder holder) {
            super.bindHolder(holder);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.spinner.setVisibility(View.VISIBLE);
            if (options != null)
                holder.setSpinnerOptions(options.toArray());
        }

        /**
         * A null index leaves both the index and the checked flag unchanged. The index is also
         * kept as text, but that text only reaches the hidden EditText.
         */
        public void setSelectionAndChecked(Long index, boolean isChecked) {
            if (index == null) return;
            this.text = index.toString();
            this.selectedIndex = index.intValue();
            this.checked = isChecked;
        }
    }

    /**
     * Free-text row whose input area opens and closes with its checkbox.
     */
    private class TextItem extends AdditionalInfoItem {
        public TextItem(String title) {
            super(title);
        }

        @ Override
        public void bindHolder(ItemViewHolder holder) {
            super.bindHolder(holder);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.inputView.setVisibility(View.VISIBLE);
        }

        /**
         * A null value returns before the checked flag is applied, so a record with a checked flag
         * but no text shows unchecked.
         */
        public void setValueAndChecked(String value, boolean isChecked) {
            if (value == null) return;
            this.text = value;
            this.checked = isChecked;
        }
    }

    /**
     * Numeric row with no visible checkbox. Its value is turned into text on load and parsed back
     * by getDecimalValue on save.
     */
    private class DecimalItem extends AdditionalInfoItem {
        public DecimalItem(String title) {
            super(title);
        }

        @ Override
        public void bindHolder(ItemViewHolder holder) {
            super.bindHolder(holder);
            // Checking the hidden checkbox fires onCheckChanged, which sets checked to true and
            // makes the editable layout visible, so the numeric input is always shown.
            holder.checkBox.setChecked(true);
            holder.inputView.setVisibility(View.VISIBLE);
            // Sets the EditText to a numeric keyboard type that allows a decimal point.
            holder.inputView.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }

        public void setValue(Double value) {
            if (value == null)
                return;
            // %.2f uses the default locale, so 3.5 can become "3,50"; getDecimalValue turns the
            // comma back into a dot when saving.
            this.text = String.format("%.2f", value);
        }
    }

    /**
     * Free-text row without a visible checkbox; like DecimalItem, it forces the box on so its
     * input is always shown.
     */
    private class ChoiceItem extends AdditionalInfoItem {
        public ChoiceItem(String title) {
            super(title);
        }

        @ Override
        public void bindHolder(ItemViewHolder holder) {
            super.bindHolder(holder);
            // Same as in DecimalItem: setting the hidden box to checked makes the editable layout
            // visible.
            holder.checkBox.setChecked(true);
            holder.inputView.setVisibility(View.VISIBLE);
        }

        public void setText(String value) {
            if (value == null)
                return;
            this.text = value;
        }
    }

    /**
     * Checkbox-only row; it shows no text input or spinner.
     */
    private class CheckItem extends AdditionalInfoItem {
        public CheckItem(String title) {
            super(title);
        }

        @ Override
        public void bindHolder(ItemViewHolder holder) {
            super.bindHolder(holder);
            holder.checkBox.setVisibility(View.VISIBLE);
        }

        /**
         * Changes only the stored flag; the checkbox shows the new state the next time the item is
         * bound.
         */
        public void setChecked(boolean isChecked) {
            this.checked = isChecked;
        }
    }
}
