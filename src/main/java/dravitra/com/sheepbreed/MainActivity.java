/*
 * Builds a full-screen screen with two tabs, BREED and WOOLS, hosted in a FragmentTabHost and
 * switched by two custom buttons that also restyle themselves. Back presses are sent to the
 * current tab's container fragment, and the activity finishes once that container has nothing left
 * to pop. On each creation it also reads the sheep_detail raw plist, a map from category name to a
 * dictionary whose "list" holds breed maps. It stores any missing categories and breeds through
 * SheepBreedDataSource. The static tabHost is shared state, written in setMainTabHost and read by
 * the back and tab methods.
 */
package dravitra.com.sheepbreed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import dravitra.com.sheepbreed.breed.BreedContainerFragment;
import dravitra.com.sheepbreed.database.SheepBreedDataSource;
import dravitra.com.sheepbreed.database.TBCategory;
import dravitra.com.sheepbreed.database.TBSheepDetail;
import dravitra.com.sheepbreed.documents.DocumentContainerFragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xmlwise.Plist;

public class MainActivity extends FragmentActivity implements TabHost.OnTabChangeListener {
	/**
	 * Static, so it is replaced each time a new activity instance runs setMainTabHost.
	 */
	public static FragmentTabHost tabHost; // TabHost for switching tabs

	/**
	 * Created in prepareData and opened only for the duration of that method.
	 */
	SheepBreedDataSource dataSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// must request window feature before calling setContentView()
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout is inflated a second time after the fullscreen flag is set, so all views
		// looked up later come from this inflation.
		setContentView(R.layout.activity_main);

		// set main tab host
		setMainTabHost();

		// Runs on every onCreate, including recreation; the has-checks in prepareData keep
		// repeated runs from inserting duplicate rows.
		prepareData();
	}

	public int getCurrentTab() {
		return tabHost.getCurrentTab();
	}

	/**
	 * When press "Back" button, it needs to handle the removal of child fragments.
	 */
	@Override
	public void onBackPressed() {
		// try to remove the last added fragment in the current tab's container;
		// finish when there is nothing left to pop.
		boolean hasPop = true;
		// Tab indexes follow addTab order: 0 is BREED and 1 is WOOLS. The tags match the tab spec
		// tags used when adding them. Any other index leaves hasPop true, so Back then does
		// nothing.
		int tabIndex = tabHost.getCurrentTab();
		if(tabIndex == 0) {
			BaseContainerFragment baseContainerFragment = (BaseContainerFragment)
					getSupportFragmentManager().findFragmentByTag("BREED");
			// False when the container's child back stack is empty, which leads to finish().
			hasPop = baseContainerFragment.popFragment();
		} else if(tabIndex == 1) {
			BaseContainerFragment documentContainerFragment = (BaseContainerFragment)
					getSupportFragmentManager().findFragmentByTag("WOOLS");
			hasPop = documentContainerFragment.popFragment();
		}
		if (!hasPop) {
			finish();
		}

	}
	
	/**
	 * Set up main tab host.
	 */
	private void setMainTabHost() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Tab fragments are placed in android.R.id.tabcontent and managed by the activity's
		// support fragment manager.
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		tabHost.setOnTabChangedListener(this);
		
		// add tabs
		tabHost.addTab(tabHost.newTabSpec("BREED").setIndicator("BREED"), BreedContainerFragment.class, null);
		// The order of these two calls fixes the indexes that onBackPressed and the button
		// handlers rely on.
		tabHost.addTab(tabHost.newTabSpec("WOOLS").setIndicator("WOOLS"), DocumentContainerFragment.class, null);
	    // 设置默认tab
		 tabHost.setCurrentTab(0);

		// After setting up the main tabhost, let's set up the virtual tab
		final Button breedButton = (Button) (findViewById(R.id.tab_breed_button));
		final Button woolButton = (Button) (findViewById(R.id.tab_wool_button));

		// Both buttons must be in the layout; if either is missing, no custom tab switching is
		// wired.
		if(breedButton != null && woolButton != null) {
			breedButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// For example, tapping BREED selects tab 0, shows BREED as active and black,
					// and shows WOOLS as inactive and light gray.
					tabHost.setCurrentTab(0);
					// set changabled background
					breedButton.setBackgroundResource(R.drawable.tab_active);
					breedButton.setTextColor(Color.BLACK);
					woolButton.setBackgroundResource(R.drawable.tab_inactive);
					woolButton.setTextColor(Color.LTGRAY);

				}
			});
			woolButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					tabHost.setCurrentTab(1);
					// set changabled background
					breedButton.setBackgroundResource(R.drawable.tab_inactive);
					breedButton.setTextColor(Color.LTGRAY);
					woolButton.setBackgroundResource(R.drawable.tab_active);
					woolButton.setTextColor(Color.BLACK);

				}
			});
		}

	}

	/**
	 * Tab Host content changed listener.
	 */
	public void onTabChanged(final String tabId) {
	}

	/**
	 * Parses the plist into a map, adds categories absent from the database, then adds every breed
	 * whose name is not yet stored, linking it to its category's database id.
	 */
	private void prepareData()
	{
		dataSource = new SheepBreedDataSource(this);
		Object plist_object = null;
		BufferedReader buffreader = null;
		try {
			InputStream plist_stream = this.getResources().openRawResource(R.raw.sheep_detail);
			buffreader = new BufferedReader(
					new InputStreamReader(plist_stream));
			StringBuilder sb = new StringBuilder();
			String line;

			// readLine drops line terminators, so the XML is joined into one string with no line
			// breaks.
			while((line = buffreader.readLine())!=null){
				sb.append(line);
			}

			plist_object = Plist.fromXml(sb.toString());
			System.out.println("plist object... "+plist_object);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (buffreader != null) {
					buffreader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (((Map<String, Object>) plist_object).isEmpty() == false)
		{
			// The top-level keys are the category names.
			Object[] categoryNames = ((Map<String, Object>) plist_object).keySet().toArray();

			try{
				dataSource.open();
				for (int j = 0; j < categoryNames.length; j++)
				{
					String categoryName = (String) categoryNames[j];
					if (dataSource.hasCategory(categoryName) == false)
					{
						// 增加分类
						dataSource.addCategory(categoryName);
					}
					else
					{
						System.out.println(" Has " + categoryName);
					}
				}

				// Categories are re-read from the database so that each one carries the id
				// assigned on insert.
				List<TBCategory> categories = dataSource.getAllCategories();
				for (int j = 0; j < categories.size(); j++)
				{
					TBCategory category = categories.get(j);

					HashMap<String, Object> categoryDic = (HashMap<String, Object>)
							((Map<String, Object>) plist_object).get(category.name);
					// A category stored by an earlier plist that this one no longer holds has no
					// breeds to add.
					if (categoryDic == null)
						continue;
					ArrayList<HashMap<String, String>> breedDetails =
							(ArrayList<HashMap<String, String>>) categoryDic.get(
							"list");
					// Each breed map's keys are copied into TBSheepDetail fields, with "title"
					// going into breedType.
					for (int i = 0; i < breedDetails.size(); i++)
					{
						HashMap<String, String> breedDetail = breedDetails.get(i);

						// Breeds are de-duplicated by breed name alone, across all categories.
						if (dataSource.hasSheepDetail(breedDetail.get("breed")) == false)
						{
							TBSheepDetail sheep = new TBSheepDetail();

							sheep.categoryId = category.id;
							sheep.features = breedDetail.get("features");
							sheep.medullation = breedDetail.get("medullation");
							sheep.imageName = breedDetail.get("image");
							sheep.origin = breedDetail.get("origin");
							sheep.genetics = breedDetail.get("genetics");
							sheep.weight = breedDetail.get("weight");
							sheep.shearing = breedDetail.get("shearing");
							sheep.wool = breedDetail.get("wool");
							sheep.use = breedDetail.get("use");
							sheep.years = breedDetail.get("years");
							sheep.pigmentation = breedDetail.get("pigmentation");
							sheep.other = breedDetail.get("other");
							sheep.length = breedDetail.get("length");
							sheep.diameter = breedDetail.get("diameter");
							sheep.awexBreedCode = breedDetail.get("awexBreedCode");
							sheep.flc = breedDetail.get("flc");
							sheep.breed = breedDetail.get("breed");
							sheep.breedType = breedDetail.get("title");
							sheep.categoryName = category.name;

							dataSource.addSheepDetail(sheep);
						}
						else
						{
							System.out.println(" Has " + breedDetail.get("breed"));
						}
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				// Runs even after an exception, so the data source is closed on every path after
				// open().
				dataSource.close();
			}
		}
	}
}
