/*
 * Builds the help content for one product from fixed lists of links, notes, general FAQs and known
 * problems, plus a map from each Product to its own read-only FAQ list. The constructor merges
 * these into faqs through productSpecificFaqs. That method joins them in a set order and, when the
 * discovered product reports isNotGftPOS, drops entries not marked applicable for that case.
 * getInstance keeps one Help in a static field, created on the first call. Only faqs carries the
 * HelpView JSON view, but the other lists are also exposed through Lombok getters.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.domains.Product;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import lombok.Getter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Help {
	/**
	 * Shared object used by getInstance. It stays null until the first call, and JsonIgnore keeps
	 * it out of JSON output.
	 */
	@JsonIgnore
	private static Help instance;

	/**
	 * Merged and possibly filtered list, built once in the constructor. It is the only field
	 * tagged with Views.HelpView.
	 */
	@Getter
	@JsonView(Views.HelpView.class)
	private List<FAQ> faqs;

	/**
	 * General FAQs shared by every product: 8 tagged GSTR1 and 7 tagged GSTR3B, so 15 in all.
	 * Arrays.asList gives a fixed-size list, which is why productSpecificFaqs copies from these
	 * lists instead of appending to them. Answers embed links as bracketed text followed by a
	 * parenthesized target.
	 */
	@Getter
	private List<FAQ> commonFaqs = Arrays.asList(
			new FAQ(Section.GSTR1, "What is GSTR-1 ?", "GSTR-1 is a monthly return where every tax payer reports their outward supplies."),
			new FAQ(Section.GSTR1, "What is the due date for filing GSTR-1 ?", "You can find the due dates for GST filing including GSTR-1 in [GSTN Calender](https://www.gst.gov.in/)"),
			new FAQ(Section.GSTR1, "What steps should I follow to file GSTR-1 returns ?", 
					"1. First, you can use our Tax filing application to export your GSTR-1 data for the month of July in the CSV format accepted by the Government's offline tool\n"
					+ "2. Once you have exported the data into CSV files, import the same into the GSTN's [offline tool](https://tutorial.gst.gov.in/offlineutilities/returns/gst_offline_tool.zip) to generate the filing data in JSON format\n"
					+ "3. Finally, you can upload the generated JSON files to the GSTN portal and file the same"),
			new FAQ(Section.GSTR1, "Can you detail on how should I use the Tax filing application to export my GSTR-1 data into CSV files ?",
					"1. Click the 'dashboard' menu in the application bar and select the filing month and year.\n"
					+ "2. You should see the summary of your GSTR-1 data listed in the dashboard page\n"
					+ "3. Upon clicking the GSTR-1 summary widget, you will be taken to the page which displays section wise summary of different GSTR-1 components\n"
					+ "4. You can also see more detailed report on each of the components by clicking the respective component's summary widget\n"
					+ "5. Don't forget to click the 'Show errors' tool icon to filter the records with invalid data, you should fix the data issues in your POS application before moving to the next step\n"
					+ "6. To export the GSTR-1 data, click the \"Export\" button from the top right corner of the screen and choose the GSTR-1 option\n"
					+ "7. Finally, click the \"EXPORT\" button to download the exported GSTR-1 files."
			),
			new FAQ(Section.GSTR1, "Where can I get the offline tool to generate JSON format data to file GSTR-1 ? ", 
					"You can [download](https://tutorial.gst.gov.in/offlineutilities/returns/gst_offline_tool.zip) the GSTN offline tool from the GSTN portal"
			),new FAQ(Section.GSTR1, "How should I use the offline tool that I downloaded to generate the JSON data?", 
					"You can find the help for the GSTN offline tool [here](https://www.gst.gov.in/download/returns). Also once you extract the downloaded GSTN offline tool archive, you will find a "
					+ "Readme document in the extracted folder with step by step details on how to use the tool"
			),new FAQ(Section.GSTR1, "How should I upload the GSTR-1 data to the GSTN portal ?", "You can login to the [GSTN portal](https://services.gst.gov.in/services/login) with your credentials and upload the generated JSON files"),
			new FAQ(Section.GSTR1, "I keep getting \"The following invoices contains invalid input\" error while uploading to the offline tool, how should I troubleshoot the error ?", 
					"Double check the following aspects of your data to ensure its validity,\n"
					+ "1. 'Customer GSTIN' field in 'B2B Outward Supplies', 'Credit/Debit notes(reg)' and 'Credit/Debit notes(unreg)' sections should have valid GSTIN information. Valid GSTINs are those that are registered with GSTN and not some random 15 digit numbers\n"
					+ "2. 'HSN or SAC code' field in HSN Summary section should have a maximum of 8 digits and should only contain numbers\n"
					+ "3. 'Invoice number' field in 'Credit/Debit notes(reg)' and 'Credit/Debit notes(unreg)' sections is a mandatory field and should not be null or empty"
			),
			new FAQ(Section.GSTR3B, "What is GSTR-3B?",
					"GSTR-3B is a simple self-declaration form on your inward and outward supplies and is a summary version of GSTR-3. As per the GST law, all taxpayers "
					+ "have to pay their returns as GSTR-1 on the 10th, GSTR-2 on the 15th and GSTR-3 on the 20th of each month. To ease returns filing, GST council has "
					+ "proposed a relaxation on the returns filing in the form of GSTR-3B for the month of July and August. From September onwards the regular format will have to be followed. "
					+ "Also, in addition to filing GSTR-3b, everybody is required to file GSTR-1, GSTR-2 and GSTR-3 for the months of July & August in September."
			),
			new FAQ(Section.GSTR3B, "Who should file GSTR-3B ?", 
					"All traders and taxpayers with a valid GSTIN number will have to file the returns of July and August with GSTR-3B. For composite tax payers (those with turn "
					+ "over of less than 75 lakhs per annum will have to file GST Returns as GSTR-4 Quarterly."
			),
			new FAQ(Section.GSTR3B, "What is the last date for filing GSTR-3B?", 
					"July month's GSTR-3B returns have to be filed before 20th of Aug 2017 and August month's GSTR-3B returns will have to be filed before 20th of Sep 2017."
			),
			new FAQ(Section.GSTR3B, "Where will I get the required data for GSTR-3B filing?", 
					"We have made this simple for you. With just a click of button in your product, you will be taken to our GST filing portal where you can export all your business sales and purchase data in the government expected GSTR-3B format."
			),
			new FAQ(Section.GSTR3B, "How should I file GSTR-3B form after exporting into PDF ?", 
					"Login to the [GST portal](https://services.gst.gov.in) and key in the details from the exported PDF to the online GSTR-3B form."
			),
			new FAQ(Section.GSTR3B, "Will I have to file GSTR-3B separately for each of my companies?", 
					"Yes, one should file GSTR-3B separately for each of the registered companies (i.e. separately for each of the registered GSTIN numbers). We have provided "
					+ "a company selection option to export company wise GSTR-3B data in our portal."
			),
			new FAQ(Section.GSTR3B, "How can I cross verify my Outward and Inward supplies with the exported GSTR-3B form?", 
					"You can verify the following reports available in Trac. 1. Reports > Statutory > Reports-GSTR3-B inward supplies details and "
					+ "2. Reports > Statutory > Reports-GSTR3-B outward supplies details"
			)
	);

	/**
	 * Single KNOWNPROBLEMS entry. It is appended right after commonFaqs, so it follows every
	 * general FAQ in the merged list.
	 */
	@Getter
	private List<FAQ> knownProblems = Arrays.asList(
            new FAQ(Section.KNOWNPROBLEMS, " Error: Following invoices contain invalid inputs. Do enter correct invoice date. Invoice date needs to be earlier than today and from the same financial year.", "The issue occur when importing an CDNR/CDNUR Excel or CSV in GST offline Tool where the invoices is of previous financial year. "
                    + " Work Around : Manually add the remaining invoices in the Offline tool")
	);

	/**
	 * Single IMPORTANTNOTES entry whose answer lists the sections summed into the GSTR1 taxable
	 * value. It comes second in the merged list, straight after the links.
	 */
	@Getter
	private List<FAQ> importantNotes = Arrays.asList(
	        new FAQ(Section.IMPORTANTNOTES, "How Taxable value should be tallied in Tax Filing Application(TFA)? ", "" +  "[Note] Government has standardized - The total taxable amount should also include Zero/Exempted bills Taxable values" +
	                " So below is the calculation - this is avaiable only after TFA V1.0.0.116\n" +
                        "GSTR1 Taxable Value = B2B + B2CL + Export Supplies + B2CS + NilRated/Exempted + Advance Received +Advance Adjusted - ( Credit/Debit reg + Credit/Debit UnReg)   \n" )
    );
	
	/**
	 * Two IMPORTANT_LINKS entries. They open the merged list because productSpecificFaqs seeds its
	 * ArrayList from this list.
	 */
	@Getter
	private List<FAQ> importantLinks = Arrays.asList(
	        new FAQ(Section.IMPORTANT_LINKS,  " How to Login to GSTN portal ?", "You can login to the GST portal [here](https://services.gst.gov.in) " ),
            new FAQ(Section.IMPORTANT_LINKS, "Where to download the GSTN Offline Tool ?", "You can [download](https://tutorial.gst.gov.in/offlineutilities/returns/gst_offline_tool.zip) the GSTN offline tool from the [GSTN portal](https://www.gst.gov.in/download/returns)" )
	);

	/**
	 * Per-product FAQs, built with double-brace initialization: an anonymous HashMap subclass
	 * whose instance initializer puts one entry per product. Each value is an anonymous ArrayList
	 * filled in its own initializer and then wrapped by Collections.unmodifiableList, so callers
	 * of the getter cannot change a product's list. Being inner classes, these anonymous objects
	 * are created per Help instance and keep a reference to it.
	 */
	@Getter
	private Map<Product, List<FAQ>> productSpecificFAQs = new HashMap<Product, List<FAQ>>() {
		{
			// HQ gets 4 entries, all made with the three-argument FAQ constructor. With the 2
			// links, 1 note, 15 common FAQs and 1 known problem, its merged list holds 23 entries
			// before any filtering.
			put(Product.HQ, Collections.unmodifiableList(new ArrayList<FAQ>()
			{{
				add(new FAQ(Section.GSTR1, "Is there any help material for GSTR1 returns filing ?", "Yes, we have made a [help video](https://www.youtube.com/playlist?list=PLz3XeUdRbWRWkNsw-bJKets3lu19RGDdG) on GSTR1 for you to watch and learn."));
				add(new FAQ(Section.GSTR3B, "Is there a help material for GSTR-3B returns filing ?", "Yes, we have made a [video walk through](https://www.youtube.com/watch?v=H3O4ifKeO8g) of the product for you to watch and learn."));
				add(new FAQ(Section.GENERAL, "How should I update the Tax Filing application to it's latest release ?", "Every time there is an update available, you'll be notified about it while you open the Tax filing app. You can then update the app from there."
						+ "You can also check for updates occasionally by using our [upgrader](/webapp-upgrader) application. To open the upgrader application from HQ, go to Reports -> Statutory -> GST - Forms -> GST Filing Upgrader"));
				add(new FAQ(Section.GENERAL, "How can I cross verify my GST reports?", "You can verify the GSTR reports in Truebooks application by going to Reports -> More -> GSTR Filing Reports"));
			}}));
			put(Product.RPOS7, Collections.unmodifiableList(new ArrayList<FAQ>()
			{{
				// RPOS7 has 5 entries, giving 24 in the merged list before filtering. Its two
				// help-material entries pass false as a fourth FAQ argument.
				add(new FAQ(Section.GSTR1, "Can I find out if I have invalid HSN codes with my data ?","Yes, we have created a report for you to identify invalid HSN codes and the same is available in your RPOS7 application "
						+ "under the menu, Reports > Masters > Invalid HSN/SAC code report"));
				add(new FAQ(Section.GSTR1, "Is there any help material for GSTR1 returns filing ?", "Yes, we have made a [help video](https://www.youtube.com/playlist?list=PLz3XeUdRbWRXV5grrJ_HfDsBQ4Vv23oNf) on GSTR1 for you to watch and file GSTR-1", false));
				add(new FAQ(Section.GSTR3B, "Is there a help material for GSTR-3B returns filing ?", "Yes, we have made a [video walk through](https://www.youtube.com/watch?v=pnivCd6oO2Q) of the product for you to watch and learn.", false));
				add(new FAQ(Section.GENERAL, "How should I update the Tax Filing application to it's latest release ", "Every time there is an update available, you'll be notified about it while you open the Tax filing app. You can then update the app from there."
						+ "You can also check for updates occasionally by using our [upgrader](/webapp-upgrader) application. To open the upgrader application from RPOS7, go to Tools -> Add-on "
						+ "products -> GST Filing Upgrader"));
				add(new FAQ(Section.GSTR1, "How can I cross verify my 'B2B Outward Supplies', 'B2CL Outward Supplies' and 'B2CS Outward Supplies' filing data ?", "You can verify the following reports available in Trac application,\n"
						+ "1. B2B Outward Supplies: Reports > Statutory Reports > GSTR1 Report > B2B Report\n"
						+ "2. B2CL Outward Supplies: Reports > Statutory Reports > GSTR1 Report > B2CL Report\n"
						+ "3. B2CS Outward Supplies: Reports > Statutory Reports > GSTR1 Report > B2CS Report\n"
						+ "4. Credit/Debit notes (registered/unregistered): Reports > Statutory Reports > GSTR1 Report > Regd/UnRegd Credit/Debit note Report"));
			}}));
			put(Product.DE, Collections.unmodifiableList(new ArrayList<FAQ>()
			{{
				// DE also has 5 entries, but every one uses the three-argument constructor.
				add(new FAQ(Section.GSTR1, "Can I find out if I have invalid HSN codes with my data ?","Yes, we have created a report for you to identify invalid HSN codes and the same is available in your DE application "
						+ "under the menu, Reports > Common > Products (See 'Valid/Invalid HSN code' field)"));
				add(new FAQ(Section.GSTR1, "Is there any help material for GSTR1 returns filing ?", "Yes, we have made a [help video](https://www.youtube.com/playlist?list=PLz3XeUdRbWRWLcXdE7pPWpgyzRtuhvm8u) on GSTR1 for you to watch and file GSTR-1"));
				add(new FAQ(Section.GSTR3B, "Is there a help material for GSTR-3B returns filing ?", "Yes, we have made a [video walk through](https://www.youtube.com/watch?v=j1a6_WeoacI) of the product for you to watch and learn."));
				add(new FAQ(Section.GENERAL, "How should I update the Tax Filing application to it's latest release ", "Every time there is an update available, you'll be notified about it while you open the Tax filing app. You can then update the app from there."
						   + "You can also check for updates occasionally by using our [upgrader](/webapp-upgrader) application. To open the upgrader application from DE, go to Tools -> Utility -> GST Filing Upgrader"));
				add(new FAQ(Section.GSTR1, "How can I cross verify my 'B2B Outward Supplies', 'B2CL Outward Supplies' and 'B2CS Outward Supplies' filing data ?", "You can verify the following reports available in Trac application,\n"
						+ "1. B2B Outward Supplies: Reports > Statutory Reports > GSTR1 Report > B2B Report\n"
						+ "2. B2CL Outward Supplies: Reports > Statutory Reports > GSTR1 Report > B2CL Report\n"
						+ "3. B2CS Outward Supplies: Reports > Statutory Reports > GSTR1 Report > B2CS Report\n"
						+ "4. Credit/Debit notes (registered/unregistered): Reports > Statutory Reports > GSTR1 Report > Regd/UnRegd Credit/Debit note Report"));
			}}));
			put(Product.RPOS6, Collections.unmodifiableList(new ArrayList<FAQ>()
			{{
				// RPOS6 follows the RPOS7 layout: 5 entries, with false passed as a fourth
				// argument to its two help-material entries.
				add(new FAQ(Section.GSTR1, "Can I find out if I have invalid HSN codes with my data ?","Yes, we have created a report for you to identify invalid HSN codes and the same is available in "
						+ "RPOS6 application under the menu, Reports > Masters > Product List (See 'HSN code Valid/Invalid' field)"));
				add(new FAQ(Section.GSTR1, "Is there any help material for GSTR1 returns filing ?", 
						"Yes, we have made a [help video](https://www.youtube.com/watch?v=7KmWJTTkwmc&list=PLz3XeUdRbWRXBpLIv6wEkSBZqdD0ZOwsJ) on GSTR1 for you to watch and file GSTR-1", false));
				add(new FAQ(Section.GSTR3B, "Is there a help material for GSTR-3B returns filing ?", "Yes, we have made a [video walk through](https://www.youtube.com/watch?v=7KmWJTTkwmc) of the product for you to watch and learn.", false));
				add(new FAQ(Section.GENERAL, "How should I update the Tax Filing application to it's latest release ", "Every time there is an update available, you'll be notified about it while you open the Tax filing app. You can then update the app from there."
								+ "You can also check for updates occasionally by using our [upgrader](/webapp-upgrader) application. To open the upgrader application from RPOS6, go to Tools -> Add On Products -> GST E-Filing Upgrader"));
				add(new FAQ(Section.GSTR1, "How can I cross verify my 'B2B Outward Supplies', 'B2CL Outward Supplies' and 'B2CS Outward Supplies' filing data ?", 
						"You can verify the following reports available in Trac application,\n"
						+ "1. B2B Outward Supplies: Reports > Statutory Reports > GSTR1 Report > B2B Report\n"
						+ "2. B2CL Outward Supplies: Reports > Statutory Reports > GSTR1 Report > B2CL Report\n"
						+ "3. B2CS Outward Supplies: Reports > Statutory Reports > GSTR1 Report > B2CS Report\n"
						+ "4. Credit/Debit notes (registered/unregistered): Reports > Statutory Reports > GSTR1 Report > Regd/UnRegd Credit/Debit note Report"));
			}}));
			// TRUE_POS and SERVQUICK map to empty lists, so their merged list holds only the 19
			// shared entries. The keys must still be present, because productSpecificFaqs passes
			// the map value straight to addAll.
			put(Product.TRUE_POS, Collections.unmodifiableList(new ArrayList<FAQ>()
			{{
			}}));
			put(Product.SERVQUICK, Collections.unmodifiableList(new ArrayList<FAQ>()
			{{
			}}));
		}
		
		
	};

	/**
	 * Field initializers run before this constructor body, so every source list and the map are
	 * already filled when productSpecificFaqs builds faqs.
	 */
	public Help(Product product) {
		faqs = productSpecificFaqs(product);
	}

	/**
	 * Returns the object in the static field. The first call creates it from the given product,
	 * and later calls return that same stored object.
	 */
	public static Help getInstance(Product product) {
		if (instance == null) {
			instance = new Help(product);
		}
		return instance;
	}

	/**
	 * Builds the merged list in a fixed order: links, notes, common FAQs, known problems, then the
	 * product's own entries. The product must be a key of productSpecificFAQs; for any other
	 * value, including null, get returns null and addAll throws NullPointerException. Example: for
	 * SERVQUICK the list has 2 + 1 + 15 + 1 + 0 = 19 entries.
	 */
	public List<FAQ> productSpecificFaqs(Product product) {
		// Copying into a new ArrayList is needed because importantLinks is fixed-size. Appending
		// to it directly would throw UnsupportedOperationException and would also change the
		// shared field.
		List<FAQ> faqs = new ArrayList<>(importantLinks);
		faqs.addAll(importantNotes);
		faqs.addAll(commonFaqs);
        faqs.addAll(knownProblems);
		faqs.addAll(productSpecificFAQs.get(product));

        // The check reads Product.discoveredProduct at call time. When isNotGftPOS is true, the
        // stream keeps only entries whose isApplicableForNonGftPOS is true, keeps their merged
        // order, and collects them into a new list.
        if (Product.discoveredProduct.isNotGftPOS()) {
            return faqs.stream()
                    .filter(FAQ::isApplicableForNonGftPOS)
                    .collect(Collectors.toList());
        }
        
		// Otherwise the unfiltered ArrayList built above is returned as is, and it is still
		// modifiable.
		return faqs;
	}
}
