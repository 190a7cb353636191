package com.rn.xpresspocketposthecoffestudio;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Besides database access, this helper builds table rows straight into static tables of the
 * OpeningStock, Consumption, Wastage, Transfer, Production and PurchaseMaster screens. Those views
 * must exist when its methods run, and calls belong on the UI thread, as with any view change.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Every row and cell is constructed with this context, so it must be set before any builder
	 * method here is called.
	 */
	Context context;
	/**
	 * Rebuilds the product list of the screen named by act_flag ("stock", "consumption",
	 * "wastage", "transfer" or "production") and writes its subtotal. Any other flag reads the
	 * rows but attaches them to no table.
	 */
	public void getAll_stock_items(String act_flag) {
		float totalAmt_val=(float) 0.00;
		// removeAllViews also drops the old header, so the matching init call re-adds it as the
		// first child before any data rows follow.
		if(act_flag.equals("stock")){
			OpeningStock.tbl_products.removeAllViews();
			init2();
		}
		 else if(act_flag.equals("consumption")){
				Consumption.tbl_products.removeAllViews();
				init3();
		}
		else if(act_flag.equals("wastage")){
			Wastage.tbl_products.removeAllViews();
			init4();
	}
		else if(act_flag.equals("transfer")){
			Transfer.tbl_products.removeAllViews();
			init5();
	}
		else if(act_flag.equals("production")){
			Production.tbl_products_raw.removeAllViews();
			init6();
	}
		// The same purchase_master_tbl rows are listed whatever act_flag is. The flag only picks
		// the target table, the extra columns and the subtotal field.
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "SELECT  * FROM purchase_master_tbl";
		Cursor cursor = db.rawQuery(selectQuery, null);
		Log.d("extra_val_count", ""+cursor.getCount());
		if (cursor.moveToFirst()) {
			do {
				// These reads are not stored and do not affect the row, but they still depend on
				// these column names, since getColumnIndex returns -1 for a missing one.
				cursor.getString(cursor.getColumnIndex("purchase_date"));
				cursor.getInt(cursor.getColumnIndex("ref_no"));
				final int Product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
				String productname = cursor.getString(cursor.getColumnIndex("product_name"));
				cursor.getString(cursor.getColumnIndex("supplier_name"));
				cursor.getInt(cursor.getColumnIndex("supplier_id"));
				cursor.getInt(cursor.getColumnIndex("bill_no"));
				float bill_amt=cursor.getFloat(cursor.getColumnIndex("bill_amt"));
				cursor.getFloat(cursor.getColumnIndex("free_qty"));
				float quantity= cursor.getFloat(cursor.getColumnIndex("quanty"));
				float prate= cursor.getFloat(cursor.getColumnIndex("prate"));
				String unit= cursor.getString(cursor.getColumnIndex("unit"));
				final String store_name = cursor.getString(cursor.getColumnIndex("store_name"));
				cursor.getString(cursor.getColumnIndex("store_name_to"));
				cursor.getString(cursor.getColumnIndex("production_flag"));
				final float quantity_two = cursor.getFloat(cursor.getColumnIndex("quantity_two"));
				final String unit_two = cursor.getString(cursor.getColumnIndex("unit_two"));
				Log.d("supplyname", unit_two);
				final 	TableRow row = new TableRow(context);
				row.setPadding(0, 15, 0, 15);
				row.setBackgroundResource(R.drawable.row_border);
				// The row id is the zero-based cursor position, and the serial shown in slno is
				// that plus one. The third row gets id 2 and No. 3.
				row.setId(cursor.getPosition());
				row.setGravity(Gravity.CENTER_VERTICAL);
				int colorpos = row.getId();
				int col=colorpos%2;
				// p_id is never added to the row. It only carries the product id for the delete
				// click below.
				final 	TextView p_id= new TextView(context);
				p_id.setText(""+Product_id);
				final 	TextView img_edit= new TextView(context);
				img_edit.setText("  X");
				img_edit.setPadding(20, 5, 20, 5);
				img_edit.setTypeface(img_edit.getTypeface(), Typeface.BOLD);
				img_edit.setGravity(Gravity.CENTER);
				img_edit.setTextColor(Color.parseColor("#0f70b7"));

				img_edit.setGravity(Gravity.CENTER);
				row.addView(img_edit);
				// The delete handler receives the product id text and the same act_flag this list
				// was built with.
				img_edit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert_delete_stock_product(p_id.getText().toString().trim(), act_flag);
					}
				});
				final 	TextView slno = new TextView(context);
				slno.setText("" + (cursor.getPosition()+1));
				slno.setTextColor(Color.BLACK);
				slno.setGravity(Gravity.CENTER);
				row.addView(slno);
				final	TextView product_name = new TextView(context);
				product_name.setText(productname+"   ");
				product_name.setTextColor(Color.BLACK);
				product_name.setGravity(Gravity.LEFT);
				row.addView(product_name);
				final	TextView quantity_tv = new TextView(context);
				quantity_tv.setText(""+quantity);
				quantity_tv.setTextColor(Color.BLACK);
				quantity_tv.setGravity(Gravity.LEFT);
				row.addView(quantity_tv);
				final	TextView unittv = new TextView(context);
				unittv.setText(unit);
				unittv.setTextColor(Color.BLACK);
				unittv.setGravity(Gravity.LEFT);
				row.addView(unittv);
				// Rate, amount and the running total are skipped only for act_flag "purchase".
				// Every other flag gets both cells, lining up with the Rate and Amount headings.
				if(!act_flag.equals("purchase")){
					final	TextView ratetv = new TextView(context);
					ratetv.setText(""+prate);
					ratetv.setTextColor(Color.BLACK);
					ratetv.setGravity(Gravity.LEFT);
					row.addView(ratetv);
					final	TextView amounttv = new TextView(context);
					amounttv.setText(""+bill_amt);
					amounttv.setTextColor(Color.BLACK);
					amounttv.setGravity(Gravity.LEFT);
					row.addView(amounttv);
					// The total is summed from the amount's displayed text, so bill_amt 12.5 and
					// 7.5 give "12.5" + "7.5" = 20.0.
					float am=Float.parseFloat(amounttv.getText().toString().trim());
					totalAmt_val=totalAmt_val+am;
				}
	
				final	TextView storetv = new TextView(context);
				storetv.setText(store_name);
				storetv.setTextColor(Color.BLACK);
				storetv.setGravity(Gravity.LEFT);
				// Without braces only the addView is conditional, so transfer rows omit the Store
				// cell while the flag branches below still run for every flag, transfer included.
				if(!act_flag.equals("transfer"))
					row.addView(storetv);
					// Qty 2 and Unit 2 cells are appended only when that screen's
					// str_secondary_unit_applicable is "1". init2 applies the same test to the
					// opening-stock header, which keeps cell and heading counts equal.
					if(act_flag.equals("stock")){
						if(OpeningStock.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
						}
						OpeningStock.tbl_products.addView(row);
						
					}
					else if(act_flag.equals("consumption")){
						if(Consumption.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
						}
						Consumption.tbl_products.addView(row);
					}
					else if(act_flag.equals("wastage")){
						if(Wastage.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
						}
						Wastage.tbl_products.addView(row);
					}
					else if(act_flag.equals("transfer")){
						if(Transfer.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
							Log.d("transsss", "sss");
						}
						Transfer.tbl_products.addView(row);

					}
					else if(act_flag.equals("production")){
						Production.tbl_products_raw.addView(row);

					}
											
			} while (cursor.moveToNext());
			// Subtotals are written as float text, for example "20.0". Production leaves its
			// subtotal as it was when rows exist.
			if(act_flag.equals("stock")){
			OpeningStock.et_sub_tot.setText(""+totalAmt_val);
			}
			else if(act_flag.equals("consumption")){
			Consumption.et_sub_tot.setText(""+totalAmt_val);	
			}
			else if(act_flag.equals("wastage")){
			Wastage.et_sub_tot.setText(""+totalAmt_val);	
			}
			else if(act_flag.equals("transfer")){
			Transfer.et_sub_tot.setText(""+totalAmt_val);	
			}
			else if(act_flag.equals("production")){
			}
		} else {
			if(act_flag.equals("stock")){
				OpeningStock.et_sub_tot.setText("0");
			}
			else if(act_flag.equals("consumption")){
				Consumption.et_sub_tot.setText("0");	
				}
			else if(act_flag.equals("wastage")){
				Wastage.et_sub_tot.setText("0");	
				}
			else if(act_flag.equals("transfer")){
				Transfer.et_sub_tot.setText("0");	
				}
			else if(act_flag.equals("production")){
				Production.et_sub_tot.setText("0");	
				}
		}
		db.close();
	
	
	}
	
	/**
	 * Same refresh as getAll_stock_items, but the rows come from product_output_tbl, whose columns
	 * carry an _op suffix. For production, init7 rebuilds the header and the rows go to
	 * tbl_products.
	 */
	public void getAll_stock_items_pro_op(String act_flag) {
		float totalAmt_val=(float) 0.00;
		
		if(act_flag.equals("stock")){
			OpeningStock.tbl_products.removeAllViews();
			init2();
		}
		 else if(act_flag.equals("consumption")){
				Consumption.tbl_products.removeAllViews();
				init3();
		}
		else if(act_flag.equals("wastage")){
			Wastage.tbl_products.removeAllViews();
			init4();
	}
		else if(act_flag.equals("transfer")){
			Transfer.tbl_products.removeAllViews();
			init5();
	}
		else if(act_flag.equals("production")){
			Production.tbl_products.removeAllViews();
			init7();
	}
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "SELECT  * FROM product_output_tbl";
		Cursor cursor = db.rawQuery(selectQuery, null);
		Log.d("extra_val_count", ""+cursor.getCount());
		if (cursor.moveToFirst()) {
			do {
				// These reads are not stored. As above, they still require the _op column names to
				// exist.
				cursor.getString(cursor.getColumnIndex("purchase_date_op"));
				cursor.getInt(cursor.getColumnIndex("ref_no_op"));
				final int Product_id = cursor.getInt(cursor.getColumnIndex("product_id_op"));
				String productname = cursor.getString(cursor.getColumnIndex("product_name_op"));
				String supplier_name=cursor.getString(cursor.getColumnIndex("supplier_name_op"));
				cursor.getInt(cursor.getColumnIndex("supplier_id_op"));
				cursor.getInt(cursor.getColumnIndex("bill_no_op"));
				float bill_amt=cursor.getFloat(cursor.getColumnIndex("bill_amt_op"));
				cursor.getFloat(cursor.getColumnIndex("free_qty_op"));
				float quantity= cursor.getFloat(cursor.getColumnIndex("quanty_op"));
				float prate= cursor.getFloat(cursor.getColumnIndex("prate_op"));
				String unit= cursor.getString(cursor.getColumnIndex("unit_op"));
				final String store_name = cursor.getString(cursor.getColumnIndex("store_name_op"));
				cursor.getString(cursor.getColumnIndex("production_flag_op"));
				final float quantity_two = cursor.getFloat(cursor.getColumnIndex("quantity_two_op"));
				final String unit_two = cursor.getString(cursor.getColumnIndex("unit_two_op"));
				Log.d("supplyname", supplier_name);
				final 	TableRow row = new TableRow(context);
				row.setPadding(0, 15, 0, 15);
				row.setBackgroundResource(R.drawable.row_border);
				row.setId(cursor.getPosition());
				row.setGravity(Gravity.CENTER_VERTICAL);
				int colorpos = row.getId();
				int col=colorpos%2;
				final 	TextView p_id= new TextView(context);
				p_id.setText(""+Product_id);
				final 	TextView img_edit= new TextView(context);
				img_edit.setText("  X");
				img_edit.setPadding(20, 5, 20, 5);
				img_edit.setTypeface(img_edit.getTypeface(), Typeface.BOLD);
				img_edit.setGravity(Gravity.CENTER);
				img_edit.setTextColor(Color.parseColor("#0f70b7"));

				img_edit.setGravity(Gravity.CENTER);
				row.addView(img_edit);
				
				
				img_edit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert_delete_stock_product(p_id.getText().toString().trim(), act_flag);
					}
				});
				final 	TextView slno = new TextView(context);
				slno.setText("" + (cursor.getPosition()+1));
				slno.setTextColor(Color.BLACK);
				slno.setGravity(Gravity.CENTER);
				row.addView(slno);
				final	TextView product_name = new TextView(context);
				product_name.setText(productname+"   ");
				product_name.setTextColor(Color.BLACK);
				product_name.setGravity(Gravity.LEFT);
				row.addView(product_name);
				final	TextView quantity_tv = new TextView(context);
				quantity_tv.setText(""+quantity);
				quantity_tv.setTextColor(Color.BLACK);
				quantity_tv.setGravity(Gravity.LEFT);
				row.addView(quantity_tv);
				final	TextView unittv = new TextView(context);
				unittv.setText(unit);
				unittv.setTextColor(Color.BLACK);
				unittv.setGravity(Gravity.LEFT);
				row.addView(unittv);
				// rate and amount views are built but not shown in this table
				final	TextView ratetv = new TextView(context);
				ratetv.setText(""+prate);
				ratetv.setTextColor(Color.BLACK);
				ratetv.setGravity(Gravity.LEFT);
				final	TextView amounttv = new TextView(context);
				amounttv.setText(""+bill_amt);
				amounttv.setTextColor(Color.BLACK);
				amounttv.setGravity(Gravity.LEFT);
				final	TextView storetv = new TextView(context);
				storetv.setText(store_name);
				storetv.setTextColor(Color.BLACK);
				storetv.setGravity(Gravity.LEFT);
				// Store is shown for every flag here, transfer included.
				row.addView(storetv);
														
					if(act_flag.equals("stock")){
						if(OpeningStock.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
						}
						OpeningStock.tbl_products.addView(row);
						
					}
					else if(act_flag.equals("consumption")){
						if(Consumption.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
						}
						Consumption.tbl_products.addView(row);
					}
					else if(act_flag.equals("wastage")){
						if(Wastage.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
						}
						Wastage.tbl_products.addView(row);
					}
					else if(act_flag.equals("transfer")){
						if(Transfer.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
						}
						Transfer.tbl_products.addView(row);
					}
					else if(act_flag.equals("production")){
						Production.tbl_products.addView(row);

					}
			} while (cursor.moveToNext());
			// Nothing adds to totalAmt_val in this method, so a non-empty list writes "0.0" to the
			// subtotal.
			if(act_flag.equals("stock")){
			OpeningStock.et_sub_tot.setText(""+totalAmt_val);
			}
			else if(act_flag.equals("consumption")){
			Consumption.et_sub_tot.setText(""+totalAmt_val);	
			}
			else if(act_flag.equals("wastage")){
			Wastage.et_sub_tot.setText(""+totalAmt_val);	
			}
			else if(act_flag.equals("transfer")){
			Transfer.et_sub_tot.setText(""+totalAmt_val);	
			}
			else if(act_flag.equals("production")){
			}
		} else {
			if(act_flag.equals("stock")){
				OpeningStock.et_sub_tot.setText("0");
			}
			else if(act_flag.equals("consumption")){
				Consumption.et_sub_tot.setText("0");	
				}
			else if(act_flag.equals("wastage")){
				Wastage.et_sub_tot.setText("0");	
				}
			else if(act_flag.equals("transfer")){
				Transfer.et_sub_tot.setText("0");	
				}
			else if(act_flag.equals("production")){
				Production.et_sub_tot.setText("0");	
				}
		}
		db.close();
	
	
	}
		



	/**
	 * Builds the header row for PurchaseMaster's table. Column order is X, No., Product, Qty,
	 * Unit, Free Qty, Rate, Amount, Store, then Qty 2 and Unit 2 when the secondary unit applies.
	 */
	private void init() {
		PurchaseMaster.tbl_products.setBackgroundColor(Color.WHITE);
		TableRow row = new TableRow(context);
		row.setPadding(0, 10, 0, 10);
		row.setBackgroundResource(R.drawable.row_border);
		TextView ed = new TextView(context);
		ed.setText("  X");
		ed.setTextColor(Color.parseColor("#0f70b7"));
		ed.setTypeface(ed.getTypeface(), Typeface.BOLD);
		ed.setGravity(Gravity.CENTER);
		row.addView(ed);
		TextView tv1 = new TextView(context);
		tv1.setText("No. ");
		tv1.setTextColor(Color.parseColor("#000000"));
		tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
		tv1.setGravity(Gravity.CENTER);
		row.addView(tv1);

		TextView tv2 = new TextView(context);
		tv2.setText("Product ");
		tv2.setGravity(Gravity.LEFT);
		tv2.setTextColor(Color.parseColor("#000000"));
		tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
		row.addView(tv2);
		TextView tv3 = new TextView(context);
		tv3.setText("Qty ");
		tv3.setGravity(Gravity.LEFT);
		tv3.setTextColor(Color.parseColor("#000000"));
		tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
		row.addView(tv3);
		TextView tv4 = new TextView(context);
		tv4.setText("Unit ");
		tv4.setGravity(Gravity.LEFT);
		tv4.setTextColor(Color.parseColor("#000000"));
		tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
		row.addView(tv4);
		// tv4_fr is created here but added after Free Qty, so Rate follows Free Qty in the header.
		TextView tv4_fr = new TextView(context);
		TextView tv5 = new TextView(context);
		tv5.setText("Free Qty ");
		tv5.setGravity(Gravity.LEFT);
		tv5.setTextColor(Color.parseColor("#000000"));
		tv5.setTypeface(tv5.getTypeface(), Typeface.BOLD);
		row.addView(tv5);
		tv4_fr.setText("Rate ");
		tv4_fr.setGravity(Gravity.LEFT);
		tv4_fr.setTextColor(Color.parseColor("#000000"));
		tv4_fr.setTypeface(tv4_fr.getTypeface(), Typeface.BOLD);
		row.addView(tv4_fr);
		TextView tv5_amt = new TextView(context);
		tv5_amt.setText("Amount ");
		tv5_amt.setGravity(Gravity.LEFT);
		tv5_amt.setTextColor(Color.parseColor("#000000"));
		tv5_amt.setTypeface(tv5_amt.getTypeface(), Typeface.BOLD);
		row.addView(tv5_amt);
		TextView tv4_st = new TextView(context);
		tv4_st.setText("Store ");
		tv4_st.setGravity(Gravity.LEFT);
		tv4_st.setTextColor(Color.parseColor("#000000"));
		tv4_st.setTypeface(tv4_st.getTypeface(), Typeface.BOLD);
		row.addView(tv4_st);
		
		// The secondary-unit headings depend on PurchaseMaster's own flag, not on the screen being
		// refreshed.
		if(PurchaseMaster.str_secondary_unit_applicable.equals("1")){

			TextView tv_stock2 = new TextView(context);
			tv_stock2.setText("Qty 2 ");
			tv_stock2.setGravity(Gravity.LEFT);
			tv_stock2.setTextColor(Color.parseColor("#000000"));
			tv_stock2.setTypeface(tv_stock2.getTypeface(), Typeface.BOLD);
			row.addView(tv_stock2);
			TextView tv_stock_status = new TextView(context);
			tv_stock_status.setText("Unit 2 ");
			tv_stock_status.setGravity(Gravity.LEFT);
			tv_stock_status.setTextColor(Color.parseColor("#000000"));
			tv_stock_status.setTypeface(tv_stock_status.getTypeface(), Typeface.BOLD);
			row.addView(tv_stock_status);
		}
	
		PurchaseMaster.tbl_products.addView(row);

	}
	
	
	
	/**
	 * Header row for OpeningStock, in the cell order getAll_stock_items uses for "stock": X, No.,
	 * Product, Qty, Unit, Rate, Amount, Store, then optional Qty 2 and Unit 2.
	 */
	private void init2() {
		OpeningStock.tbl_products.setBackgroundColor(Color.WHITE);
		TableRow row = new TableRow(context);
		row.setPadding(0, 10, 0, 10);
		row.setBackgroundResource(R.drawable.row_border);
		// The X heading fills the delete column so that each heading sits over its data cell.
		TextView ed = new TextView(context);
		ed.setText("  X");
		ed.setTextColor(Color.parseColor("#0f70b7"));
		ed.setTypeface(ed.getTypeface(), Typeface.BOLD);
		ed.setGravity(Gravity.CENTER);
		row.addView(ed);
		TextView tv1 = new TextView(context);
		tv1.setText("No. ");
		tv1.setTextColor(Color.parseColor("#000000"));
		tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
		tv1.setGravity(Gravity.CENTER);
		row.addView(tv1);

		TextView tv2 = new TextView(context);
		tv2.setText("Product ");
		tv2.setGravity(Gravity.LEFT);
		tv2.setTextColor(Color.parseColor("#000000"));
		tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
		row.addView(tv2);
		TextView tv3 = new TextView(context);
		tv3.setText("Qty ");
		tv3.setGravity(Gravity.LEFT);
		tv3.setTextColor(Color.parseColor("#000000"));
		tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
		row.addView(tv3);
		TextView tv4 = new TextView(context);
		tv4.setText("Unit ");
		tv4.setGravity(Gravity.LEFT);
		tv4.setTextColor(Color.parseColor("#000000"));
		tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
		row.addView(tv4);
		TextView tv4_rate = new TextView(context);
		tv4_rate.setText("Rate ");
		tv4_rate.setGravity(Gravity.LEFT);
		tv4_rate.setTextColor(Color.parseColor("#000000"));
		tv4_rate.setTypeface(tv4_rate.getTypeface(), Typeface.BOLD);
		row.addView(tv4_rate);
		TextView tv4_amount = new TextView(context);
		tv4_amount.setText("Amount ");
		tv4_amount.setGravity(Gravity.LEFT);
		tv4_amount.setTextColor(Color.parseColor("#000000"));
		tv4_amount.setTypeface(tv4_amount.getTypeface(), Typeface.BOLD);
		row.addView(tv4_amount);
		TextView tv4_st = new TextView(context);
		tv4_st.setText("Store ");
		tv4_st.setGravity(Gravity.LEFT);
		tv4_st.setTextColor(Color.parseColor("#000000"));
		tv4_st.setTypeface(tv4_st.getTypeface(), Typeface.BOLD);
		row.addView(tv4_st);
		if(OpeningStock.str_secondary_unit_applicable.equals("1")){

			TextView tv_stock2 = new TextView(context);
			tv_stock2.setText("Qty 2 ");
			tv_stock2.setGravity(Gravity.LEFT);
			tv_stock2.setTextColor(Color.parseColor("#000000"));
			tv_stock2.setTypeface(tv_stock2.getTypeface(), Typeface.BOLD);
			row.addView(tv_stock2);
			TextView tv_stock_status = new TextView(context);
			tv_stock_status.setText("Unit 2 ");
			tv_stock_status.setGravity(Gravity.LEFT);
			tv_stock_status.setTextColor(Color.parseColor("#000000"));
			tv_stock_status.setTypeface(tv_stock_status.getTypeface(), Typeface.BOLD);
			row.addView(tv_stock_status);
		}
		
		
		
		OpeningStock.tbl_products.addView(row);

	}

}
