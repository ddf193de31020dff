package ricoh.rxop.rxsp;

import java.util.Hashtable;

final class SettingNameTable {

	static String lookupSettingName(ServiceProgram service_program, String setting_value, String setting_name) {
		boolean flag = ByteArray.branchFlag;
		String result = "";
		if (!flag) {
			if (service_program == ServiceProgram.A3_DLT_DOUBLE_COUNTER) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[183]);
				hashtable.put("", STRINGS[8]);
				hashtable.put("", STRINGS[5]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.ACCESS_CONTROL__DEFAULT_DOCUMENT_ACL) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[322]);
				hashtable.put("", STRINGS[420]);
				hashtable.put("", STRINGS[378]);
				hashtable.put("", STRINGS[85]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.ACCOUNTING_COUNTER) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[442]);
				hashtable.put("", STRINGS[315]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.APP_SWITCH_METHOD) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[253]);
				hashtable.put("", STRINGS[94]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.DOSS_TYPE) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[266]);
				hashtable.put("", STRINGS[275]);
				hashtable.put("", STRINGS[92]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.EXTERNAL_CONTROLLER_SETTING) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[226]);
				hashtable.put("", STRINGS[68]);
				hashtable.put("", STRINGS[296]);
				hashtable.put("", STRINGS[113]);
				hashtable.put("", STRINGS[440]);
				hashtable.put("", STRINGS[152]);
				hashtable.put("", STRINGS[297]);
				hashtable.put("", STRINGS[371]);
				hashtable.put("", STRINGS[25]);
				hashtable.put("", STRINGS[215]);
				hashtable.put(STRINGS[327], STRINGS[215]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.FUNCTION_PRIORITY) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[147]);
				hashtable.put("", STRINGS[361]);
				hashtable.put("", STRINGS[487]);
				hashtable.put("", STRINGS[163]);
				hashtable.put("", STRINGS[299]);
				hashtable.put("", STRINGS[56]);
				hashtable.put("", STRINGS[412]);
				hashtable.put(STRINGS[188], STRINGS[194]);
				hashtable.put(STRINGS[159], STRINGS[80]);
				hashtable.put(STRINGS[133], STRINGS[191]);
				hashtable.put(STRINGS[430], STRINGS[43]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.HOME_SCREEN_SETTINGS__USERS_OWN_HOME_SCREEN
					|| service_program == ServiceProgram.MF_KEYCARD_JOB_PERMIT_SETTING) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[294]);
				hashtable.put("", STRINGS[67]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.HOME_KEY_CUSTOMIZATION) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[502]);
				hashtable.put("", STRINGS[164]);
				hashtable.put("", STRINGS[495]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.MM_INCH_DISPLAY_SELECTION) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[394]);
				hashtable.put("", STRINGS[228]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.NETWORK_SETTINGS__PERMIT_SNMP_V3_COMMUNICATION) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[184]);
				hashtable.put("", STRINGS[22]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.OPTIONAL_COUNTER_TYPE__DEFAULT_OPTIONAL_COUNTER_TYPE) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[147]);
				hashtable.put("", STRINGS[258]);
				hashtable.put("", STRINGS[130]);
				hashtable.put("", STRINGS[124]);
				hashtable.put("", STRINGS[261]);
				hashtable.put("", STRINGS[500]);
				hashtable.put("", STRINGS[314]);
				hashtable.put("", STRINGS[396]);
				hashtable.put(STRINGS[214], STRINGS[426]);
				hashtable.put(STRINGS[490], STRINGS[410]);
				hashtable.put(STRINGS[381], STRINGS[101]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.OPTIONAL_COUNTER_TYPE__EXTERNAL_OPTIONAL_COUNTER_TYPE) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[147]);
				hashtable.put("", STRINGS[309]);
				hashtable.put("", STRINGS[250]);
				hashtable.put("", STRINGS[97]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.PAPER_TRAY_PRIORITY__COPIER) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[469]);
				hashtable.put("", STRINGS[393]);
				hashtable.put("", STRINGS[399]);
				hashtable.put("", STRINGS[69]);
				hashtable.put("", STRINGS[27]);
				hashtable.put("", STRINGS[216]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.PRINT_PRIORITY) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[62]);
				hashtable.put("", STRINGS[441]);
				hashtable.put("", STRINGS[407]);
				hashtable.put("", STRINGS[233]);
				hashtable.put("", STRINGS[197]);
				hashtable.put("", STRINGS[531]);
				hashtable.put("", STRINGS[251]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.SCAN_SETTINGS__PRINT_DELETE_SCANNER_JOURNAL) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[161]);
				hashtable.put("", STRINGS[300]);
				hashtable.put("", STRINGS[7]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.SEND_SETTINGS__DIVIDE_AND_SEND_EMAIL) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[510]);
				hashtable.put("", STRINGS[160]);
				hashtable.put("", STRINGS[262]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.SERVICE_MODE__SAMPLE_LOCKED_PRINT) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[51]);
				hashtable.put("", STRINGS[135]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.PRINTER_JOB_AUTHENTICATION_LEVEL) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[411]);
				hashtable.put("", STRINGS[284]);
				hashtable.put("", STRINGS[307]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.MACHINE_ACTION_WHEN_LIMIT_REACHED) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[45]);
				hashtable.put("", STRINGS[373]);
				hashtable.put("", STRINGS[382]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.WIRELESS_LAN_SETTINGS__AUTHENTICATION_METHOD) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[481]);
				hashtable.put("", STRINGS[336]);
				hashtable.put("", STRINGS[60]);
				hashtable.put("", STRINGS[28]);
				hashtable.put("", STRINGS[423]);
				hashtable.put("", STRINGS[208]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.WIRELESS_LAN_SETTINGS__COMMUNICATION_MODE) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[402]);
				hashtable.put("", STRINGS[532]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.WIRELESS_LAN_SETTINGS__SECURITY_MODE) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[96]);
				hashtable.put("", STRINGS[102]);
				hashtable.put("", STRINGS[401]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.WIRELESS_LAN_SETTINGS__WPA_ENCRYPTION_METHOD) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[190]);
				hashtable.put("", STRINGS[209]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			// value is given in seconds, shown in minutes
			if (service_program == ServiceProgram.AUTO_OFF_TIMER
					|| service_program == ServiceProgram.ENERGY_SAVER_TIMER) {
				int minutes = Integer.parseInt(setting_value) / 60;
				result = minutes + STRINGS[13];
				return result;
			}

			if (service_program == ServiceProgram.AUTO_LOGOUT_TIMER
					|| service_program == ServiceProgram.COPIER_DOCUMENT_SERVER_AUTO_RESET_TIMER
					|| service_program == ServiceProgram.FAX_AUTO_RESET_TIMER
					|| service_program == ServiceProgram.PRINTER_AUTO_RESET_TIMER
					|| service_program == ServiceProgram.SCANNER_AUTO_RESET_TIMER
					|| service_program == ServiceProgram.SYSTEM_AUTO_RESET_TIMER) {
				result = setting_value + STRINGS[462];
				return result;
			}

			// value is given in seconds, shown as minutes and seconds
			if (service_program == ServiceProgram.PANEL_OFF_TIMER) {
				int seconds = Integer.parseInt(setting_value);
				int minutes = seconds / 60;
				int remainder = seconds % 60;
				StringBuilder builder = new StringBuilder().append(minutes);
				result = builder.append(STRINGS[388]).append(remainder).append(STRINGS[32]).toString();
				return result;
			}

			if (service_program == ServiceProgram.TONER_REMAIN__K
					|| service_program == ServiceProgram.TONER_REMAIN__Y
					|| service_program == ServiceProgram.TONER_REMAIN__M
					|| service_program == ServiceProgram.TONER_REMAIN__C) {
				result = setting_value + "";
				return result;
			}

			if (service_program == ServiceProgram.PANEL_KEY_SOUND) {
				if (STRINGS[365].equals(setting_name)
						|| STRINGS[341].equals(setting_name)
						|| STRINGS[235].equals(setting_name)
						|| STRINGS[406].equals(setting_name)
						|| STRINGS[175].equals(setting_name)
						|| STRINGS[503].equals(setting_name)
						|| STRINGS[76].equals(setting_name)
						|| STRINGS[9].equals(setting_name)
						|| STRINGS[224].equals(setting_name)
						|| STRINGS[10].equals(setting_name)
						|| STRINGS[196].equals(setting_name)
						|| STRINGS[452].equals(setting_name)
						|| STRINGS[409].equals(setting_name)
						|| STRINGS[273].equals(setting_name)
						|| STRINGS[206].equals(setting_name)
						|| STRINGS[57].equals(setting_name)
						|| STRINGS[523].equals(setting_name)
						|| STRINGS[37].equals(setting_name)
						|| STRINGS[511].equals(setting_name)
						|| STRINGS[467].equals(setting_name)
						|| STRINGS[416].equals(setting_name)
						|| STRINGS[249].equals(setting_name)
						|| STRINGS[308].equals(setting_name)
						|| STRINGS[55].equals(setting_name)
						|| STRINGS[254].equals(setting_name)
						|| STRINGS[400].equals(setting_name)) {
					Hashtable hashtable = new Hashtable();
					hashtable.put("", STRINGS[121]);
					hashtable.put("", STRINGS[280]);
					if (hashtable.containsKey(setting_value)) {
						result = (String) hashtable.get(setting_value);
					}
					return result;
				}
				if (STRINGS[362].equals(setting_name)
						|| STRINGS[331].equals(setting_name)
						|| STRINGS[211].equals(setting_name)
						|| STRINGS[281].equals(setting_name)
						|| STRINGS[370].equals(setting_name)
						|| STRINGS[198].equals(setting_name)
						|| STRINGS[459].equals(setting_name)
						|| STRINGS[234].equals(setting_name)
						|| STRINGS[265].equals(setting_name)
						|| STRINGS[520].equals(setting_name)
						|| STRINGS[524].equals(setting_name)
						|| STRINGS[277].equals(setting_name)
						|| STRINGS[460].equals(setting_name)
						|| STRINGS[350].equals(setting_name)
						|| STRINGS[47].equals(setting_name)
						|| STRINGS[38].equals(setting_name)
						|| STRINGS[116].equals(setting_name)
						|| STRINGS[387].equals(setting_name)
						|| STRINGS[98].equals(setting_name)
						|| STRINGS[376].equals(setting_name)
						|| STRINGS[349].equals(setting_name)
						|| STRINGS[339].equals(setting_name)
						|| STRINGS[492].equals(setting_name)
						|| STRINGS[379].equals(setting_name)
						|| STRINGS[488].equals(setting_name)
						|| STRINGS[111].equals(setting_name)
						|| STRINGS[167].equals(setting_name)
						|| STRINGS[351].equals(setting_name)
						|| STRINGS[505].equals(setting_name)
						|| STRINGS[286].equals(setting_name)
						|| STRINGS[244].equals(setting_name)
						|| STRINGS[220].equals(setting_name)
						|| STRINGS[50].equals(setting_name)
						|| STRINGS[432].equals(setting_name)
						|| STRINGS[522].equals(setting_name)
						|| STRINGS[150].equals(setting_name)
						|| STRINGS[245].equals(setting_name)
						|| STRINGS[516].equals(setting_name)
						|| STRINGS[182].equals(setting_name)
						|| STRINGS[181].equals(setting_name)
						|| STRINGS[470].equals(setting_name)
						|| STRINGS[63].equals(setting_name)
						|| STRINGS[439].equals(setting_name)
						|| STRINGS[225].equals(setting_name)
						|| STRINGS[35].equals(setting_name)) {
					Hashtable hashtable = new Hashtable();
					hashtable.put("", STRINGS[280]);
					hashtable.put("", STRINGS[298]);
					hashtable.put("", STRINGS[26]);
					hashtable.put("", STRINGS[509]);
					hashtable.put("", STRINGS[443]);
					if (hashtable.containsKey(setting_value)) {
						result = (String) hashtable.get(setting_value);
					}
				}
				return result;
			}

			if (service_program == ServiceProgram.ACCESS_CONTROL__EXTERNAL_CERTIFICATION
					|| service_program == ServiceProgram.ADMINISTRATOR_AUTHENTICATION_MANAGEMENT__FILE_ADMINISTRATOR_AUTHENTICATION_SETTING
					|| service_program == ServiceProgram.ADMINISTRATOR_AUTHENTICATION_MANAGEMENT__MACHINE_ADMINISTRATOR_AUTHENTICATION_SETTING
					|| service_program == ServiceProgram.ADMINISTRATOR_AUTHENTICATION_MANAGEMENT__NETWORK_ADMINISTRATOR_AUTHENTICATION_SETTING
					|| service_program == ServiceProgram.ADMINISTRATOR_AUTHENTICATION_MANAGEMENT__USER_ADMINISTRATOR_AUTHENTICATION_SETTING
					|| service_program == ServiceProgram.AUTO_OFF_SETTING
					|| service_program == ServiceProgram.CAPTURE_SETTING__CAPTURE_FUNCTION
					|| service_program == ServiceProgram.COPIER_DOCUMENT_SERVER_AUTO_RESET_SETTING
					|| service_program == ServiceProgram.DATA_CARRY_OVER_FOR_ADDRESS_BOOK_AUTO_PROGRAM
					|| service_program == ServiceProgram.DEVICE_SETTING__ON_BOARD_USB
					|| service_program == ServiceProgram.DISPLAY_IP_ADDRESS
					|| service_program == ServiceProgram.DOSS
					|| service_program == ServiceProgram.ENERGY_SAVER_SETTING
					|| service_program == ServiceProgram.ENHANCED_EXTERNAL_CHARGE_UNIT_MANAGEMENT__DOCUMENT_SERVER
					|| service_program == ServiceProgram.ENHANCED_EXTERNAL_CHARGE_UNIT_MANAGEMENT__FAX
					|| service_program == ServiceProgram.ENHANCED_EXTERNAL_CHARGE_UNIT_MANAGEMENT__SCANNER
					|| service_program == ServiceProgram.ENHANCED_EXTERNAL_CHARGE_UNIT_MANAGEMENT__SDK1
					|| service_program == ServiceProgram.ENHANCED_EXTERNAL_CHARGE_UNIT_MANAGEMENT__SDK2
					|| service_program == ServiceProgram.ENHANCED_EXTERNAL_CHARGE_UNIT_MANAGEMENT__SDK3
					|| service_program == ServiceProgram.EXTENDED_SECURITY__RESTRICT_USE_OF_DESTINATIONS
					|| service_program == ServiceProgram.EXTENDED_SECURITY__RESTRICT_ADDING_OF_USER_DESTINATIONS
					|| service_program == ServiceProgram.EXTENDED_SECURITY__RESTRICT_USE_OF_DESTINATIONS_SCANNER
					|| service_program == ServiceProgram.EXTENDED_SECURITY__RESTRICT_ADD_USER_DESTINATIONS_SCANNER
					|| service_program == ServiceProgram.HDD_ENCRYPTION_STATUS
					|| service_program == ServiceProgram.INDIVIDUAL_PM_PART_ALARM_CALL__SETTING
					|| service_program == ServiceProgram.KEY_COUNTER_MANAGEMENT__DOCUMENT_SERVER
					|| service_program == ServiceProgram.KEY_COUNTER_MANAGEMENT__FAX
					|| service_program == ServiceProgram.KEY_COUNTER_MANAGEMENT__SCANNER
					|| service_program == ServiceProgram.KEY_COUNTER_MANAGEMENT__SDK1
					|| service_program == ServiceProgram.KEY_COUNTER_MANAGEMENT__SDK2
					|| service_program == ServiceProgram.KEY_COUNTER_MANAGEMENT__SDK3
					|| service_program == ServiceProgram.MODE_SET__POWER_STR_SET
					|| service_program == ServiceProgram.NETWORK_SETTINGS__DHCP
					|| service_program == ServiceProgram.NETWORK_SETTINGS__DNS_AUTO_OBTAIN_DHCP
					|| service_program == ServiceProgram.NETWORK_SETTINGS__IP_SEC_OPERATION_SETTING
					|| service_program == ServiceProgram.OPERATION_PANEL_IMAGE_EXPOSURE_FUNCTION
					|| service_program == ServiceProgram.PERSONAL_INFORMATION_PROTECT
					|| service_program == ServiceProgram.PANEL_OFF_SETTING
					|| service_program == ServiceProgram.PRINTER_AUTO_RESET_SETTING
					|| service_program == ServiceProgram.REMOTE_SERVICE__FUNCTION_FLAG
					|| service_program == ServiceProgram.SC_ALARM_SETTING__USER_CALL
					|| service_program == ServiceProgram.SC_ALARM_SETTING__COMMUNICATION_TEST_CALL
					|| service_program == ServiceProgram.SC_ALARM_SETTING__MACHINE_INFORMATION_NOTICE
					|| service_program == ServiceProgram.SC_ALARM_SETTING__ALARM_NOTICE
					|| service_program == ServiceProgram.SC_ALARM_SETTING__NON_GENUINE_TONER_ALARM
					|| service_program == ServiceProgram.SC_ALARM_SETTING__SUPPLY_AUTOMATIC_ORDERING_CALL
					|| service_program == ServiceProgram.SC_ALARM_SETTING__SUPPLY_MANAGEMENT_REPORT_CALL
					|| service_program == ServiceProgram.SC_ALARM_SETTING__JAM_DOOR_OPEN_CALL
					|| service_program == ServiceProgram.SCANNER_AUTO_RESET_SETTING
					|| service_program == ServiceProgram.SMTP_AUTHENTICATION
					|| service_program == ServiceProgram.SUMMER_TIME__SETTING
					|| service_program == ServiceProgram.TONER_REMAINING_ICON_DISPLAY_CHANGE
					|| service_program == ServiceProgram.TRACK_PERMISSION
					|| service_program == ServiceProgram.STOP_PRINT_SETTING
					|| service_program == ServiceProgram.NOTIFY_UNSUPPORT_USB_DEVICE
					|| service_program == ServiceProgram.AUTO_DELETE_USER_IN_ADDRESS_BOOK) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[280]);
				hashtable.put("", STRINGS[121]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program == ServiceProgram.AUTO_SPECIFY_SENDER_NAME
					|| service_program == ServiceProgram.COPY_SERVER_SET_FUNCTION
					|| service_program == ServiceProgram.NETWORK_SETTINGS__PERMIT_SETTINGS_BY_SNMP_V1V2
					|| service_program == ServiceProgram.USB_SETTING_DISABLE_PRINTER
					|| service_program == ServiceProgram.USB_SETTING_DISABLE_SCANNER
					|| service_program == ServiceProgram.USER_AUTHENTICATION__COPY
					|| service_program == ServiceProgram.USER_AUTHENTICATION__DOCUMENT_SERVER
					|| service_program == ServiceProgram.USER_AUTHENTICATION__FAX
					|| service_program == ServiceProgram.USER_AUTHENTICATION__SCANNER
					|| service_program == ServiceProgram.USER_AUTHENTICATION__PRINTER
					|| service_program == ServiceProgram.USER_AUTHENTICATION__SDK1
					|| service_program == ServiceProgram.USER_AUTHENTICATION__SDK2
					|| service_program == ServiceProgram.USER_AUTHENTICATION__SDK3
					|| service_program == ServiceProgram.CUSTOM_FIRMWARE_CHECK
					|| service_program == ServiceProgram.USER_AUTHENTICATION__BROWSER) {
				Hashtable hashtable = new Hashtable();
				hashtable.put("", STRINGS[121]);
				hashtable.put("", STRINGS[280]);
				if (hashtable.containsKey(setting_value)) {
					result = (String) hashtable.get(setting_value);
				}
				return result;
			}

			if (service_program != ServiceProgram.PAPER_SIZE__BYPASS_TRAY
					&& service_program != ServiceProgram.PAPER_SIZE__TRAY1
					&& service_program != ServiceProgram.PAPER_SIZE__TRAY2
					&& service_program != ServiceProgram.PAPER_SIZE__TRAY3
					&& service_program != ServiceProgram.PAPER_SIZE__TRAY4
					&& service_program != ServiceProgram.PAPER_SIZE__TRAY5) {
				return result;
			}
		} else if (service_program != ServiceProgram.A3_DLT_DOUBLE_COUNTER) {
			// with the flag set, only the paper size table is consulted
			return result;
		}

		Hashtable hashtable = new Hashtable();
		hashtable.put("", STRINGS[147]);
		hashtable.put("", STRINGS[221]);
		hashtable.put("", STRINGS[246]);
		hashtable.put("", STRINGS[11]);
		hashtable.put("", STRINGS[444]);
		hashtable.put("", STRINGS[151]);
		hashtable.put("", STRINGS[319]);
		hashtable.put("", STRINGS[474]);
		hashtable.put("", STRINGS[20]);
		hashtable.put("", STRINGS[6]);
		hashtable.put(STRINGS[214], STRINGS[227]);
		hashtable.put(STRINGS[247], STRINGS[506]);
		hashtable.put(STRINGS[355], STRINGS[238]);
		hashtable.put(STRINGS[257], STRINGS[213]);
		hashtable.put(STRINGS[100], STRINGS[86]);
		hashtable.put(STRINGS[328], STRINGS[36]);
		hashtable.put(STRINGS[484], STRINGS[212]);
		hashtable.put(STRINGS[148], STRINGS[417]);
		hashtable.put(STRINGS[89], STRINGS[507]);
		hashtable.put(STRINGS[301], STRINGS[79]);
		hashtable.put(STRINGS[260], "");
		hashtable.put(STRINGS[93], "");
		hashtable.put(STRINGS[146], "");
		hashtable.put(STRINGS[158], STRINGS[178]);
		hashtable.put(STRINGS[122], STRINGS[74]);
		hashtable.put(STRINGS[58], STRINGS[380]);
		hashtable.put(STRINGS[29], STRINGS[192]);
		hashtable.put(STRINGS[317], STRINGS[105]);
		hashtable.put(STRINGS[318], STRINGS[419]);
		hashtable.put(STRINGS[243], STRINGS[103]);
		hashtable.put(STRINGS[15], STRINGS[119]);
		hashtable.put(STRINGS[514], STRINGS[162]);
		hashtable.put(STRINGS[169], STRINGS[174]);
		hashtable.put(STRINGS[476], STRINGS[465]);
		hashtable.put(STRINGS[193], STRINGS[397]);
		hashtable.put(STRINGS[324], STRINGS[117]);
		hashtable.put(STRINGS[41], STRINGS[114]);
		hashtable.put(STRINGS[201], STRINGS[477]);
		hashtable.put(STRINGS[454], STRINGS[154]);
		hashtable.put(STRINGS[12], STRINGS[405]);
		hashtable.put(STRINGS[368], STRINGS[491]);
		hashtable.put(STRINGS[375], STRINGS[310]);
		hashtable.put(STRINGS[305], STRINGS[389]);
		hashtable.put(STRINGS[369], STRINGS[115]);
		hashtable.put(STRINGS[90], STRINGS[348]);
		hashtable.put(STRINGS[320], STRINGS[390]);
		hashtable.put(STRINGS[71], STRINGS[125]);
		hashtable.put(STRINGS[408], STRINGS[446]);
		hashtable.put(STRINGS[64], STRINGS[31]);
		hashtable.put(STRINGS[306], STRINGS[88]);
		hashtable.put(STRINGS[49], "");
		hashtable.put(STRINGS[489], STRINGS[427]);
		hashtable.put(STRINGS[363], STRINGS[19]);
		hashtable.put(STRINGS[347], STRINGS[366]);
		hashtable.put(STRINGS[518], STRINGS[75]);
		hashtable.put(STRINGS[475], STRINGS[110]);
		hashtable.put(STRINGS[283], STRINGS[42]);
		hashtable.put(STRINGS[269], "");
		hashtable.put(STRINGS[21], "");
		hashtable.put(STRINGS[434], "");
		hashtable.put(STRINGS[466], "");
		hashtable.put(STRINGS[128], "");
		hashtable.put(STRINGS[236], "");
		hashtable.put(STRINGS[278], STRINGS[259]);
		hashtable.put(STRINGS[195], STRINGS[255]);
		hashtable.put(STRINGS[478], "");
		hashtable.put(STRINGS[464], STRINGS[83]);
		hashtable.put(STRINGS[330], STRINGS[438]);
		hashtable.put(STRINGS[337], "");
		hashtable.put(STRINGS[445], STRINGS[456]);
		hashtable.put(STRINGS[65], "");
		hashtable.put(STRINGS[528], "");
		hashtable.put(STRINGS[144], STRINGS[176]);
		hashtable.put(STRINGS[501], "");
		hashtable.put(STRINGS[16], STRINGS[241]);
		hashtable.put(STRINGS[252], "");
		hashtable.put(STRINGS[471], STRINGS[203]);
		hashtable.put(STRINGS[131], "");
		hashtable.put(STRINGS[352], STRINGS[53]);
		hashtable.put(STRINGS[486], STRINGS[229]);
		hashtable.put(STRINGS[40], STRINGS[4]);
		hashtable.put(STRINGS[367], STRINGS[525]);
		hashtable.put(STRINGS[189], STRINGS[287]);
		hashtable.put(STRINGS[479], STRINGS[199]);
		hashtable.put(STRINGS[34], STRINGS[451]);
		hashtable.put(STRINGS[377], STRINGS[437]);
		hashtable.put(STRINGS[383], STRINGS[204]);
		hashtable.put(STRINGS[312], STRINGS[263]);
		hashtable.put(STRINGS[295], STRINGS[140]);
		hashtable.put(STRINGS[289], STRINGS[134]);
		hashtable.put(STRINGS[343], STRINGS[205]);
		hashtable.put(STRINGS[468], STRINGS[126]);
		hashtable.put(STRINGS[403], STRINGS[33]);
		hashtable.put(STRINGS[494], "");
		hashtable.put(STRINGS[340], STRINGS[384]);
		hashtable.put(STRINGS[346], STRINGS[285]);
		hashtable.put(STRINGS[173], "");
		hashtable.put(STRINGS[332], "");
		hashtable.put(STRINGS[279], "");
		hashtable.put(STRINGS[413], "");
		hashtable.put(STRINGS[385], "");
		hashtable.put(STRINGS[141], STRINGS[59]);
		hashtable.put(STRINGS[428], STRINGS[480]);
		hashtable.put(STRINGS[450], STRINGS[512]);
		hashtable.put(STRINGS[325], STRINGS[436]);
		hashtable.put(STRINGS[517], STRINGS[463]);
		hashtable.put(STRINGS[171], STRINGS[231]);
		hashtable.put(STRINGS[303], STRINGS[498]);
		hashtable.put(STRINGS[207], STRINGS[364]);
		hashtable.put(STRINGS[81], STRINGS[129]);
		hashtable.put(STRINGS[0], STRINGS[77]);
		hashtable.put(STRINGS[293], STRINGS[485]);
		hashtable.put(STRINGS[356], STRINGS[61]);
		hashtable.put(STRINGS[282], STRINGS[321]);
		hashtable.put(STRINGS[329], STRINGS[374]);
		hashtable.put(STRINGS[242], STRINGS[142]);
		hashtable.put(STRINGS[156], STRINGS[123]);
		hashtable.put(STRINGS[107], STRINGS[519]);
		hashtable.put(STRINGS[2], STRINGS[139]);
		hashtable.put(STRINGS[457], STRINGS[264]);
		hashtable.put(STRINGS[185], STRINGS[23]);
		hashtable.put(STRINGS[138], "");
		hashtable.put(STRINGS[106], "");
		hashtable.put(STRINGS[271], "");
		hashtable.put(STRINGS[333], "");
		hashtable.put(STRINGS[414], STRINGS[186]);
		hashtable.put(STRINGS[447], STRINGS[455]);
		hashtable.put(STRINGS[3], STRINGS[449]);
		hashtable.put(STRINGS[120], STRINGS[108]);
		hashtable.put(STRINGS[515], STRINGS[391]);
		hashtable.put(STRINGS[323], STRINGS[359]);
		hashtable.put(STRINGS[109], STRINGS[304]);
		hashtable.put(STRINGS[357], STRINGS[404]);
		hashtable.put(STRINGS[421], STRINGS[267]);
		hashtable.put(STRINGS[392], STRINGS[72]);
		hashtable.put(STRINGS[291], STRINGS[170]);
		hashtable.put(STRINGS[223], STRINGS[276]);
		hashtable.put(STRINGS[17], STRINGS[157]);
		hashtable.put(STRINGS[172], STRINGS[344]);
		hashtable.put(STRINGS[424], STRINGS[222]);
		hashtable.put(STRINGS[288], STRINGS[496]);
		hashtable.put(STRINGS[82], STRINGS[66]);
		hashtable.put(STRINGS[132], STRINGS[232]);
		hashtable.put(STRINGS[48], STRINGS[46]);
		hashtable.put(STRINGS[398], STRINGS[425]);
		hashtable.put(STRINGS[24], STRINGS[256]);
		hashtable.put(STRINGS[78], STRINGS[230]);
		hashtable.put(STRINGS[166], STRINGS[127]);
		hashtable.put(STRINGS[99], STRINGS[14]);
		hashtable.put(STRINGS[493], STRINGS[415]);
		hashtable.put(STRINGS[168], STRINGS[472]);
		hashtable.put(STRINGS[529], STRINGS[302]);
		hashtable.put(STRINGS[316], "");
		hashtable.put(STRINGS[187], STRINGS[44]);
		hashtable.put(STRINGS[360], STRINGS[504]);
		hashtable.put(STRINGS[239], STRINGS[526]);
		hashtable.put(STRINGS[248], STRINGS[153]);
		hashtable.put(STRINGS[272], STRINGS[237]);
		hashtable.put(STRINGS[177], STRINGS[461]);
		hashtable.put(STRINGS[91], "");
		hashtable.put(STRINGS[311], "");
		hashtable.put(STRINGS[143], "");
		hashtable.put(STRINGS[112], "");
		hashtable.put(STRINGS[527], "");
		hashtable.put(STRINGS[292], "");
		hashtable.put(STRINGS[334], STRINGS[326]);
		hashtable.put(STRINGS[342], STRINGS[353]);
		hashtable.put(STRINGS[513], "");
		hashtable.put(STRINGS[497], STRINGS[137]);
		hashtable.put(STRINGS[52], STRINGS[217]);
		hashtable.put(STRINGS[145], "");
		hashtable.put(STRINGS[473], STRINGS[180]);
		hashtable.put(STRINGS[499], "");
		hashtable.put(STRINGS[155], "");
		hashtable.put(STRINGS[418], STRINGS[458]);
		hashtable.put(STRINGS[210], "");
		hashtable.put(STRINGS[87], STRINGS[335]);
		hashtable.put(STRINGS[118], "");
		hashtable.put(STRINGS[433], STRINGS[1]);
		hashtable.put(STRINGS[422], "");
		hashtable.put(STRINGS[429], STRINGS[508]);
		hashtable.put(STRINGS[372], STRINGS[104]);
		hashtable.put(STRINGS[149], STRINGS[218]);
		hashtable.put(STRINGS[95], STRINGS[136]);
		hashtable.put(STRINGS[313], STRINGS[18]);
		hashtable.put(STRINGS[448], STRINGS[39]);
		hashtable.put(STRINGS[395], STRINGS[30]);
		hashtable.put(STRINGS[435], STRINGS[354]);
		hashtable.put(STRINGS[386], STRINGS[431]);
		hashtable.put(STRINGS[482], STRINGS[219]);
		hashtable.put(STRINGS[453], STRINGS[202]);
		hashtable.put(STRINGS[521], STRINGS[274]);
		hashtable.put(STRINGS[338], STRINGS[200]);
		hashtable.put(STRINGS[290], STRINGS[73]);
		hashtable.put(STRINGS[270], STRINGS[358]);
		hashtable.put(STRINGS[165], "");
		hashtable.put(STRINGS[84], STRINGS[240]);
		hashtable.put(STRINGS[70], STRINGS[54]);
		hashtable.put(STRINGS[179], "");
		hashtable.put(STRINGS[483], "");
		hashtable.put(STRINGS[345], "");
		hashtable.put(STRINGS[268], "");
		hashtable.put(STRINGS[530], "");
		if (flag || hashtable.containsKey(setting_value)) {
			result = (String) hashtable.get(setting_value);
		}
		return result;
	}

	private static final String[] STRINGS;
	static {
		String[] decoded = new String[533];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = '\u0003';
		int position = -1;
		boolean secondPart = false;
		// packed strings are length-prefixed chunks, each character masked with a 7-entry XOR key
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 16;
						break;
					case 1:
						key = 49;
						break;
					case 2:
						key = 111;
						break;
					case 3:
						key = 15;
						break;
					case 4:
						key = 114;
						break;
					case 5:
						key = 12;
						break;
					default:
						key = 112;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
			} else if (secondPart) {
				break;
			} else {
				packed = "";
				packedLength = "".length();
				chunkLength = '\u0007';
				position = -1;
				secondPart = true;
			}
		}
		STRINGS = decoded;
	}
}
